package cn.jiguang.verifysdk.d;

import android.util.Log;

/** Stand-in for JVerification's event log: a numbered step of the login and what happened. */
public class c_2 {
    public static void a(int step, String message) {
        Log.i("JVerification", step + ": " + message);
    }
}
