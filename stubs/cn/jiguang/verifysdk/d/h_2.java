package cn.jiguang.verifysdk.d;

import android.util.Base64;

import cn.jiguang.verifysdk.api.VerifyListener;

/**
 * Stand-in for JVerification's CT login: the access code carries the phone's number and becomes
 * the token (6001 when it holds none). Exists while a CT session is open.
 */
public class h_2 {
    private final a session;

    private h_2(a session) {
        this.session = session;
    }

    public static h_2 f() {
        return a.current() == null ? null : new h_2(a.current());
    }

    public void a(String accessCode, VerifyListener listener) {
        String number = accessCode == null ? "" : new String(Base64.decode(accessCode, Base64.NO_WRAP));
        int code = number.isEmpty() ? 6001 : 6000;
        String content = number.isEmpty() ? "fetch loginToken failed"
                : cn.jiguang.verifysdk.api.JVerificationInterface.token("CT", number, session.appId());
        session.a(code, content);
        listener.onResult(code, content, "CT");
    }
}
