package frame.main.core.service.third.qq;

/** The app's registration with QQ. */
public class QqConfig {
    private static final QqConfig INSTANCE = new QqConfig();
    /** The QQ app id this build logs in with (the QQ stand-in derives the user's openid from it). */
    private static final String APP_ID = "1110000001";

    public static QqConfig getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return APP_ID;
    }
}
