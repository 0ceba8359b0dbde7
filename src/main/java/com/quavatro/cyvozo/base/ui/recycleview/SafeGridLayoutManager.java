/*
 * Lays out children as a normal grid but catches an IndexOutOfBoundsException from the layout
 * pass. It prints the stack trace and returns, so that pass ends without raising the exception.
 */
package com.quavatro.cyvozo.base.ui.recycleview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A GridLayoutManager that survives the adapter changing under a layout pass. */
public class SafeGridLayoutManager extends GridLayoutManager {

    public SafeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
