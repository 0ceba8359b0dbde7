/*
 * Thin forwards to ResUtil: the resources, strings and formatted strings all come from the
 * application context that ResUtil returns.
 */
package app.main.core.base.util;

import android.content.res.Resources;

import app.live.main.base.util.ResUtil;

public class ResUtils {

    public static Resources getResources() {
        return ResUtil.getAppContext().getResources();
    }

    public static String getString(int resId) {
        return ResUtil.getString(resId);
    }

    public static String getFormattedString(int resId, Object... args) {
        return ResUtil.getFormatString(resId, args);
    }
}
