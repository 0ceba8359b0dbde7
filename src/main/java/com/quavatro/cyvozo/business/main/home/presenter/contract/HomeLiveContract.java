package com.quavatro.cyvozo.business.main.home.presenter.contract;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.ArrayList;

/** HomePresenter's view: the top banners and the rooms of the tab. */
public interface HomeLiveContract {

    void setTopBannerView(ArrayList<HomeBannerItemModel> models);

    void onLiveDataLoaded(ArrayList<LiveModel> arrayList, boolean isRec);
}
