package cn.jiguang.verifysdk.f;

import android.util.Log;

/** Stand-in for JVerification's logger. */
public class i_2 {
    public static void g(String tag, String message) {
        Log.e(tag, message);
    }
}
