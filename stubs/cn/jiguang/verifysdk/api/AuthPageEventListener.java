package cn.jiguang.verifysdk.api;

/** Stand-in for JVerification's auth page event callback (the SDK is not served by any registry). */
public abstract class AuthPageEventListener {
    public abstract void onEvent(int code, String message);
}
