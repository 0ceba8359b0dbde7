/*
 * Home tab that lists page cards in a RecyclerView, loaded through HomeRecentPresenter and paged
 * by scrolling. onShow, onRefresh and the scroll manager's load-more all go through the presenter,
 * passing 0, 1 and 2 respectively. Its onPageDataLoaded callback either replaces the list or
 * appends to it. The adapter ends with two footers: the load-more view and a spacer the height of
 * the bottom tab bar. onStop destroys and clears the presenter; the next loadData builds a new
 * one, and canLoadMore refuses while it is missing.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.FlingSpeedRecycleView;
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.cyvozo.base.ui.recycleview.helper.PageCard;
import com.quavatro.cyvozo.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.main.home.presenter.HomeRecentPresenter;
import com.quavatro.cyvozo.business.main.home.presenter.contract.HomeRecentContract;
import com.quavatro.cyvozo.business.main.home.presenter.contract.HomeTabContract;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeContentAdapter;
import com.quavatro.cyvozo.business.main.recommend.manager.RecyclerViewScrollManager;
import com.quavatro.cyvozo.logger.Logger;
import com.quavatro.cyvozo.mechanism.network.Network;
import com.quavatro.cyvozo.mechanism.tabsdk.BaseTabView;

import java.util.ArrayList;

public class HomeRecentView extends BaseTabView implements HomeTabContract, HomeRecentContract {


    private FlingSpeedRecycleView recyclerView;
    private View emptyView;
    private HomeRecentPresenter recentPresenter;
    private HomeContentAdapter contentAdapter;
    private SafeGridLayoutManager layoutManager;
    private HomeContentLoadMoreView loadMoreView;
    private boolean isLoadingMore = false;
    /**
     * True until the first onResume after creation or after onStop; later resumes scroll to the
     * top and reload through onRefresh.
     */
    private boolean isFirst = true;
    /**
     * Attached to the RecyclerView in initViews; only canLoadMore and onLoadMore do work, and the
     * other hooks are empty or pass through.
     */
    private RecyclerViewScrollManager scrollManager = new RecyclerViewScrollManager() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onRefreshStart() {

        }

        // Load-more needs all of the following: a presenter (onStop drops it until the next show),
        // no request in flight, some data, no "no more" state, and the last visible item within two
        // of the end. Example: with 20 cards it starts once lastVisiblePosition is 18 or more.
        @Override
        public boolean canLoadMore() {
            return HomeRecentView.this.recentPresenter != null
                    && !HomeRecentView.this.isLoadingMore
                    && HomeRecentView.this.contentAdapter.getDataCount() > 0
                    && !HomeRecentView.this.loadMoreView.isNoMore()
                    && HomeRecentView.this.scrollManager.lastVisiblePosition > 0
                    && HomeRecentView.this.scrollManager.lastVisiblePosition >= HomeRecentView.this.contentAdapter.getDataCount() - 2;
        }

        @Override
        public void onLoadMore() {
            HomeRecentView.this.loadMore();
        }

        @Override
        public boolean isScrollLocked() {
            return false;
        }

        @Override
        public void onScrollEnd() {

        }
    };

    public HomeRecentView(Context context) {
        super(context);
    }

    public HomeRecentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onInit() {
        super.onInit();
        setContentView(R.layout.layout_home_recent);
        initPresenter();
        initViews();
    }

    private void initViews() {
        initStateLayout(this);
        recyclerView = (FlingSpeedRecycleView) findViewById(R.id.recyclerView);
        recyclerView.setFlingSpeedY(0.7d);
        recyclerView.setHasFixedSize(true);
        // Span count 1, with each position's span taken from the adapter through spanSizeAt.
        this.layoutManager = new SafeGridLayoutManager(getContext(), 1);
        this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int position) {
                return HomeRecentView.this.spanSizeAt(position);
            }
        });
        recyclerView.setLayoutManager(this.layoutManager);

        // The context must be an Activity, since it is cast for the adapter.
        this.contentAdapter = new HomeContentAdapter((Activity) getContext(), "home", "home");
        recyclerView.setAdapter(this.contentAdapter);

        this.loadMoreView = new HomeContentLoadMoreView(getContext(), "home");
        this.contentAdapter.addFooterView(this.loadMoreView);

        View bottomTabEmptyView = new View(getContext());
        bottomTabEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.getResources()
                .getDimensionPixelOffset(R.dimen.inke_home_bottom_height)));
        this.contentAdapter.addFooterView(bottomTabEmptyView);
        recyclerView.addOnScrollListener(this.scrollManager);

        this.emptyView = findViewById(R.id.empty_view);
        // The empty view starts hidden, and only showEmpty makes it visible.
        this.emptyView.setVisibility(GONE);
    }

    private void initPresenter() {
        this.recentPresenter = new HomeRecentPresenter(this);
    }


    private int spanSizeAt(int position) {
        // The span lookup is installed before the adapter exists, so a null adapter counts as span
        // 1.
        return contentAdapter == null ? 1 : contentAdapter.getSpanSize(position);
    }



    @Override
    public void onShow() {
        super.onShow();

        loadData(0);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshToTop();
    }

    private void refreshToTop() {

        // Jumps to the top without animation before reloading; before initViews has run, nothing
        // happens.
        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);
            loadData(1);
        }
    }

    private void loadData(int refreshType) {
        Logger.log("onRefreshData-----" + refreshType);
        if (this.recentPresenter == null) initPresenter(); // onStop drops it; the next show or refresh needs one again

        this.recentPresenter.loadData(refreshType);
    }

    private void loadMore() {
        // Set before the request. It is cleared in appendPageCards, so load-more stays blocked
        // until a load-more result arrives, and in onStop, which drops the request.
        this.isLoadingMore = true;
        this.recentPresenter.loadData(2);
    }

    private void showLoading() {
        stateLayout.reset();
    }


    @Override
    public void onEmptyState() {
    }

    public void showEmpty() {
        // With no network the empty view stays hidden, and nothing else is shown here for that
        // case.
        if (Network.getNetworkMode() != Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            this.emptyView.setVisibility(VISIBLE);
        }
    }

    public void hideEmpty() {
        stateLayout.showContent();
        this.emptyView.setVisibility(GONE);
    }

    @Override
    public void onPageDataLoaded(ArrayList<PageCard> pageCards, boolean isLoadMore) {
        // The presenter's isLoadMore picks the path: appended pages keep the existing cards and
        // the scroll position, while other results replace the list.
        if (isLoadMore) {
            appendPageCards(pageCards);
        } else {
            showPageCards(pageCards);
        }
    }

    @Override
    public void setNoDataView() {
        // Resets the state layout and shows the empty view; the onEmptyState call does nothing in
        // this class.
        showLoading();
        this.onEmptyState();
        showEmpty();
    }

    private void showPageCards(ArrayList<PageCard> pageCards) {
        // A first page replaces everything. An empty result resets the load-more footer, clears
        // the cards and shows the empty view; a non-empty one hides it, swaps in the new cards and
        // sets the end text. Either way the list jumps back to position 0.
        this.showLoading();

        if (CollectionUtils.isEmpty(pageCards)) {
            this.loadMoreView.reset();
            this.contentAdapter.clear();
            showEmpty();
        } else {
            this.hideEmpty();
            this.contentAdapter.clear();
            this.ensureCards(pageCards);
            this.contentAdapter.addData(pageCards);
            this.showNoMoreHint();
            this.contentAdapter.notifyDataSetChanged();
        }

        this.recyclerView.scrollToPosition(0);
    }

    private void ensureCards(ArrayList<PageCard> pageCards) {

        if (pageCards == null) {
            this.contentAdapter.setData(new ArrayList<PageCard>());

        }
    }

    private void appendPageCards(ArrayList<PageCard> pageCards) {
        // An empty page adds nothing, but it still clears the flag and sets the end text.
        this.isLoadingMore = false;
        if (!CollectionUtils.isEmpty(pageCards)) {
            this.contentAdapter.addData(pageCards);
        }
        this.showNoMoreHint();
    }

    private void showNoMoreHint() {
        // The same end text is set after every first page and every appended page.
        this.loadMoreView.setNoMoreText("没有更多进房记录啦~");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onEmptyState is empty here, so attaching does nothing beyond the superclass.
        onEmptyState();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("HomeRecentView  onresume--->isFirst=" + this.isFirst);
        // Example: the first resume after creation or onStop only clears the flag, while a later
        // resume after a pause scrolls to the top and reloads with type 1.
        if (!isFirst) {
            this.onRefresh();
        }
        this.isFirst = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.isFirst = true;
        this.isLoadingMore = false;
        if (this.recentPresenter != null) {
            this.recentPresenter.destroy();
            recentPresenter = null;
        }
    }


    public FlingSpeedRecycleView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public void scrollToTop() {
        if (this.recyclerView != null) {
            // Scrolls with animation and loads nothing, unlike onRefresh.
            this.recyclerView.smoothScrollToPosition(0);
        }
    }
}
