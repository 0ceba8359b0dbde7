package cn.jiguang.verifysdk.b;

/** Stand-in for JVerification's listener of clicks on the app's views on the auth page. */
public interface d_2 {
    void a(h_2 callbackInfo);
}
