/*
 * Requests the banners of the "verify" slot through HomePresenter's BannerParam and passes a
 * successful answer's banner list to the view.
 */
package com.quavatro.cyvozo.business.user.account.presenter;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerListModel;
import com.quavatro.cyvozo.business.main.home.presenter.HomePresenter;
import com.quavatro.cyvozo.business.user.account.ui.view.UserVerifyView;
import com.quavatro.cyvozo.mechanism.http.HttpSender;

/** Loads the badge screen's banners. */
public class UserVerifyPresenter {

    private final UserVerifyView view;

    public UserVerifyPresenter(UserVerifyView view) {
        this.view = view;
    }

    public void loadData() {
        HttpSender.get(new HomePresenter.BannerParam("verify"), HomeBannerListModel.class).subscribe(rsp -> {
            // A failed or empty answer leaves the view's banners untouched.
            if (rsp.success && rsp.getData() != null) {
                view.showBanner(rsp.getData().banners);
            }
        });
    }
}
