/*
 * Fetches recent cards in pages of PAGE_SIZE and remembers in nextOffset where the next page
 * starts. Each page or failure is reported to the view, and destroy drops any pending
 * subscriptions.
 */
package com.quavatro.cyvozo.business.main.home.presenter;

import com.quavatro.cyvozo.base.ui.recycleview.helper.PageCard;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeLiveListModel;
import com.quavatro.cyvozo.business.main.home.presenter.contract.HomeRecentContract;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.ArrayList;

import lib.main.core.network.url.UrlRoute;
import rx.subscriptions.CompositeSubscription;

/**
 * Pages the recent cards: refresh types 0 (show) and 1 (refresh) load the first page, 2 the page
 * after the cards loaded so far.
 */
public class HomeRecentPresenter {

    static final int PAGE_SIZE = 20;

    private final HomeRecentContract view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private int nextOffset;

    public HomeRecentPresenter(HomeRecentContract view) {
        this.view = view;
    }

    @UrlRoute.Path(urlKey = "App/api/home/recent", builder = InkeDefaultURLBuilder.class)
    static class RecentParam extends ParamEntity {
        public int offset;
        public int count = PAGE_SIZE;
    }

    public void loadData(final int refreshType) {
        final boolean isLoadMore = refreshType == 2;
        final RecentParam param = new RecentParam();
        // Only load-more (type 2) continues from nextOffset; every other type starts again from
        // offset 0.
        param.offset = isLoadMore ? nextOffset : 0;
        subscriptions.add(HttpSender.get(param, HomeLiveListModel.class).subscribe(rsp -> {
            if (rsp.success && rsp.getData() != null) {
                ArrayList<PageCard> cards = rsp.getData().cards == null ? new ArrayList<>() : rsp.getData().cards;
                // Computed from the offset this request used. A first page of 20 cards gives 20,
                // and a load-more that then returns 15 gives 35; a null card list counts as empty.
                nextOffset = param.offset + cards.size();
                view.onPageDataLoaded(cards, isLoadMore);
            } else if (isLoadMore) {
                view.onPageDataLoaded(null, true);
            } else {
                view.setNoDataView();
            }
        }));
    }

    public void destroy() {
        subscriptions.clear();
    }
}
