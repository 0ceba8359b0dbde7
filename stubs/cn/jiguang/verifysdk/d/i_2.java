package cn.jiguang.verifysdk.d;

import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.VerifyListener;

/**
 * Stand-in for JVerification's CU (and CM) login: the token carries the SIM's number. The result
 * goes to the app through the session, then to the page.
 */
public class i_2 {
    private final Context context;

    private i_2(Context context) {
        this.context = context;
    }

    public static i_2 a(Context context) {
        return new i_2(context);
    }

    public void a(String appId, String appSecret, VerifyListener listener) {
        a session = a.current();
        String operator = JVerificationInterface.operator(context);
        String number = JVerificationInterface.number(context);
        String token = JVerificationInterface.token(operator, number, appId);
        if (session != null) {
            session.a(6000, token);
        }
        listener.onResult(6000, token, operator);
    }
}
