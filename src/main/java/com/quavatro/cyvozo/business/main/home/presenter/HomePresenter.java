/*
 * Requests the "home" banners with HttpSender and, on a successful answer with data, gives their
 * list to the view. The subscription is kept so destroy can drop it.
 */
package com.quavatro.cyvozo.business.main.home.presenter;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerListModel;
import com.quavatro.cyvozo.business.main.home.presenter.contract.HomeLiveContract;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import lib.main.core.network.url.UrlRoute;
import rx.subscriptions.CompositeSubscription;

/** Loads the home tab's top banners for its view. */
public class HomePresenter {

    private final HomeLiveContract view;
    /**
     * Collects the request subscriptions; clear unsubscribes them so a late answer no longer
     * reaches the view, and the set stays usable afterwards.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public HomePresenter(HomeLiveContract view) {
        this.view = view;
    }

    /** Banners of a place in the app ("home", "verify"). */
    @UrlRoute.Path(urlKey = "App/api/home/banners", builder = InkeDefaultURLBuilder.class)
    public static class BannerParam extends ParamEntity {
        public String position;

        public BannerParam(String position) {
            this.position = position;
        }
    }

    public void loadData() {
        subscriptions.add(HttpSender.get(new BannerParam("home"), HomeBannerListModel.class).subscribe(rsp -> {
            // A failed answer, or one without data, leaves the current banners as they are.
            if (rsp.success && rsp.getData() != null) {
                view.setTopBannerView(rsp.getData().banners);
            }
        }));
    }

    public void destroy() {
        subscriptions.clear();
    }
}
