package app.main.core.service;

/**
 * App-wide settings read by tracking: the install source.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getSource() {
        return "android";
    }
}
