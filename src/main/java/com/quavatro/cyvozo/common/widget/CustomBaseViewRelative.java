package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * Inflates getLayoutId() into itself on construction, then calls initViews. Its host tells it
 * when it is shown or hidden (onPageShow, onPageHide).
 */
public abstract class CustomBaseViewRelative extends RelativeLayout {

    public CustomBaseViewRelative(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews();
    }

    public CustomBaseViewRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public void onPageShow() {
    }

    public void onPageHide() {
    }
}
