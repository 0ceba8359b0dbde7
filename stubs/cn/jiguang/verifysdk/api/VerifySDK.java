package cn.jiguang.verifysdk.api;

/**
 * Stand-in for JVerification's internal holder of the auth page config (the SDK is not served by
 * any registry). Without a config set by the app the page uses the builder's defaults.
 */
public class VerifySDK {
    private static final VerifySDK INSTANCE = new VerifySDK();
    private JVerifyUIConfig config;

    public static VerifySDK getInstance() {
        return INSTANCE;
    }

    void setCustomUIConfig(JVerifyUIConfig config) {
        this.config = config;
    }

    /** One config serves both orientations. */
    public JVerifyUIConfig getCustomUIConfig(int orientation) {
        return config != null ? config : new JVerifyUIConfig.Builder().build();
    }

    /** Drops the config made at createTime, so views it holds are not kept after the page. */
    public void releaseUIConfig(long createTime) {
        if (config != null && config.getCreateTime() == createTime) {
            config = null;
        }
    }
}
