package cn.jiguang.verifysdk.d;

import android.app.Activity;

import cn.jiguang.verifysdk.api.VerifyListener;

/**
 * Stand-in for JVerification's auth session (no registry serves the SDK): one per loginAuth, it
 * reports results to the app's listener and knows the open auth page.
 */
public class a {
    private static a current;
    private final String operator;
    private final String appId;
    private VerifyListener listener;
    private Activity page;

    public a(String operator, String appId, VerifyListener listener) {
        this.operator = operator;
        this.appId = appId;
        this.listener = listener;
        current = this;
    }

    String appId() {
        return appId;
    }

    static a current() {
        return current;
    }

    public void a(int code) {
        a(code, code == 6002 ? "login activity closed." : "auth page init failed.");
    }

    public void a(int code, String content) {
        if (listener != null) {
            listener.onResult(code, content, operator);
        }
    }

    public void a(Activity page) {
        this.page = page;
    }

    /** The page is gone. */
    public void d() {
        page = null;
    }

    /** The session ends: no more results. */
    public void c() {
        listener = null;
        if (current == this) {
            current = null;
        }
    }

    public static void dismiss() {
        if (current != null && current.page != null) {
            current.page.finish();
        }
    }
}
