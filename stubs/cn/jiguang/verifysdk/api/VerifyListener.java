package cn.jiguang.verifysdk.api;

/** Stand-in for JVerification's result callback (the SDK is not served by any registry). */
public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
