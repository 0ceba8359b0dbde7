package com.quavatro.cyvozo.business.main.home.presenter.contract;

import com.quavatro.cyvozo.base.ui.recycleview.helper.PageCard;

import java.util.ArrayList;

/** HomeRecentPresenter's view: a page of cards, or no data when the request failed. */
public interface HomeRecentContract {

    void onPageDataLoaded(ArrayList<PageCard> pageCards, boolean isLoadMore);

    void setNoDataView();
}
