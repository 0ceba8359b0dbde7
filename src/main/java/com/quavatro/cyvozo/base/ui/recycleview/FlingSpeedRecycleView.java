/*
 * Scales only the vertical fling velocity before the RecyclerView handles it. Horizontal velocity
 * passes through unchanged.
 */
package com.quavatro.cyvozo.base.ui.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView whose vertical fling speed is scaled by a factor. */
public class FlingSpeedRecycleView extends RecyclerView {

    private double flingSpeedY = 1d;

    public FlingSpeedRecycleView(Context context) {
        super(context);
    }

    public FlingSpeedRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlingSpeedY(double flingSpeedY) {
        this.flingSpeedY = flingSpeedY;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // With a factor of 0.5, a fling of 4000 px/s is handled as 2000. The default of 1 leaves
        // it as it is.
        return super.fling(velocityX, (int) (velocityY * flingSpeedY));
    }
}
