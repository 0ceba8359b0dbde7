/*
 * setCount rebuilds the dots and reapplies the stored current index. setCurrent gives every dot a
 * new oval background and marks only the current one as selected.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, with the current page's dot lit.
 */
public class SlidingIndicator extends LinearLayout {
    private int current;

    public SlidingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCount(int count) {
        removeAllViews();
        // Each dot is six dp, with half a dot of margin on each side. At density 2, dots are 12 px
        // with 6 px margins.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // The stored index survives a recount. If it is out of range, no dot is lit.
        setCurrent(current);
    }

    public void setCurrent(int current) {
        this.current = current;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? 0xFFFFFFFF : 0x66FFFFFF);
            getChildAt(i).setBackground(shape);
            getChildAt(i).setSelected(i == current);
        }
    }
}
