package com.quavatro.cyvozo.fresco.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A SimpleDraweeView whose drawing of an image that was already released (a recycled bitmap) is
 * skipped instead of crashing the screen.
 */
public class SafetySimpleDraweeView extends SimpleDraweeView {

    public SafetySimpleDraweeView(Context context) {
        super(context);
    }

    public SafetySimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException recycled) {
            // "Canvas: trying to use a recycled bitmap": the frame is skipped.
        }
    }
}
