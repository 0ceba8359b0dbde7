package com.quavatro.cyvozo.base.utils.android;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fast-click filter: a second tap on the same view within 500 ms of its last accepted tap is a
 * fast click and is to be dropped. ClickUtil and ClickFilter ask this class.
 */
public class ClickUtils {

    private static final long INTERVAL_MS = 500;
    private static final Map<View, Long> lastClicks = new WeakHashMap<>();

    public static synchronized boolean isFastDoubleClick(View v) {
        long now = System.currentTimeMillis();
        Long last = lastClicks.get(v);
        if (last != null && now - last < INTERVAL_MS) {
            return true;
        }
        lastClicks.put(v, now);
        return false;
    }

    public static boolean isFastClick(View v) {
        return isFastDoubleClick(v);
    }
}
