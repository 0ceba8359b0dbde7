/*
 * Both constructors inflate the subclass's layout as children of this LinearLayout and then call
 * initView, so initView can find the inflated views.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * Inflates getLayoutId() into itself on construction, then calls initView.
 */
public abstract class CustomBaseViewLinear extends LinearLayout {

    protected Context context;

    public CustomBaseViewLinear(Context context) {
        super(context);
        this.context = context;
        // This runs inside the superclass constructor, so subclass field initializers have not yet
        // run when getLayoutId and initView are called.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    public CustomBaseViewLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();
}
