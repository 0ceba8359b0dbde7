/*
 * Passes app context and string lookups straight to ResUtil, adding no logic of its own.
 */
package frame.main.core.base.common;

import android.content.Context;

import app.live.main.base.util.ResUtil;

public class ResourceUtil {

    public static Context getAppContext() {
        return ResUtil.getAppContext();
    }

    public static String getString(int resId) {
        return ResUtil.getString(resId);
    }
}
