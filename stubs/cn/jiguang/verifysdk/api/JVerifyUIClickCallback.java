package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

/** Stand-in for JVerification's click callback of views added to the auth page. */
public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
