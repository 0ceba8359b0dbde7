/*
 * Holds one Application set by init. All three getters return that same object. Before init they
 * return null, and getPackageName throws NullPointerException.
 */
package lib.app.common.env.context;

import android.app.Application;
import android.content.Context;

/**
 * The application context, set once by CyvozoApplication.
 */
public class GlobalContext {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static String getPackageName() {
        return application.getPackageName();
    }
}
