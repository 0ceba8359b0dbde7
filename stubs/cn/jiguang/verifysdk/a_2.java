package cn.jiguang.verifysdk;

/** Stand-in for JVerification's auth page contract (no registry serves the SDK): the SDK can close it. */
public interface a_2 {
    void close();
}
