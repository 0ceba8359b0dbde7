package com.quavatro.cyvozo.base.utils.android;

import android.util.TypedValue;

import app.live.main.base.util.ResUtil;

/**
 * Display units converted to pixels with the app's display metrics.
 */
public enum AndroidUnit {
    DP(TypedValue.COMPLEX_UNIT_DIP);

    private final int unit;

    AndroidUnit(int unit) {
        this.unit = unit;
    }

    public float toPx(float value) {
        return TypedValue.applyDimension(unit, value, ResUtil.getAppContext().getResources().getDisplayMetrics());
    }
}
