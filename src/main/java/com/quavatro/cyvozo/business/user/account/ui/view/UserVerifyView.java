/*
 * UserVerifyPresenter passes the verify banners of a successful answer to showBanner.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;

import java.util.ArrayList;

/** UserVerifyPresenter's view. */
public interface UserVerifyView {

    void showBanner(ArrayList<HomeBannerItemModel> models);
}
