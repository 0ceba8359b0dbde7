package cn.jiguang.verifysdk.b;

import android.view.View;

import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;

/** Stand-in for JVerification's click info: a closes the page after the click, c the view, d its callback. */
public class h_2 {
    public final boolean a;
    public final View c;
    public final JVerifyUIClickCallback d;

    public h_2(boolean finish, View view, JVerifyUIClickCallback callback) {
        a = finish;
        c = view;
        d = callback;
    }
}
