package app.live.main.base.util;

import android.content.Context;

import lib.app.common.env.context.GlobalContext;

/**
 * Strings and the application context for code that has no Context at hand. ResourceUtils,
 * ResUtils and ResourceUtil read through this class.
 */
public class ResUtil {

    public static Context getAppContext() {
        return GlobalContext.getContext();
    }

    public static String getString(int resId) {
        return getAppContext().getString(resId);
    }

    public static String getFormatString(int resId, Object... args) {
        return getAppContext().getString(resId, args);
    }
}
