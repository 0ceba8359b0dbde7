package com.quavatro.cyvozo.business.main.recommend.manager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the home lists: keeps the last visible position, asks for more when scrolled
 * down and canLoadMore allows it, and reports drag start at the top and the end of a scroll.
 */
public abstract class RecyclerViewScrollManager extends RecyclerView.OnScrollListener {

    public int lastVisiblePosition;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !recyclerView.canScrollVertically(-1)) {
            onRefreshStart();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollEnd();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (isScrollLocked()) {
            return;
        }
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
        if (dy > 0 && canLoadMore()) {
            onLoadMore();
        }
    }

    public abstract void onRefreshStart();

    public abstract boolean canLoadMore();

    public abstract void onLoadMore();

    public abstract boolean isScrollLocked();

    public abstract void onScrollEnd();
}
