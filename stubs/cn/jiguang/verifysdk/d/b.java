package cn.jiguang.verifysdk.d;

import android.content.Context;

/** Stand-in for JVerification's session lookup: the session of the last loginAuth, null without one. */
public class b {
    public static a a(Context context, String operator) {
        return a.current();
    }
}
