package com.quavatro.cyvozo.common.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quavatro.cyvozo.common.widget.ViewParam;

/**
 * A page view: ViewFactory gives it its ViewParam and then calls init, where it sets its layout.
 * Its screen passes on resume, pause and stop; its pager tells it when it comes to front (onShow).
 */
public class CyvoZoBaseView extends FrameLayout {

    private ViewParam viewParam;

    public CyvoZoBaseView(Context context) {
        super(context);
    }

    public CyvoZoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
    }

    public void setContentView(int layoutId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public ViewParam getViewParam() {
        return viewParam;
    }

    public void setViewParam(ViewParam viewParam) {
        this.viewParam = viewParam;
    }

    /** The page came to front. */
    public void onShow() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
