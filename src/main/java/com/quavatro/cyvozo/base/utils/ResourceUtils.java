/*
 * Resource lookups through ResUtil's application context. The two getString forms differ only in
 * whether format arguments are applied.
 */
package com.quavatro.cyvozo.base.utils;

import android.content.Context;
import android.content.res.Resources;

import app.live.main.base.util.ResUtil;

public class ResourceUtils {

    public static Context getContext() {
        return ResUtil.getAppContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return ResUtil.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return ResUtil.getFormatString(resId, args);
    }
}
