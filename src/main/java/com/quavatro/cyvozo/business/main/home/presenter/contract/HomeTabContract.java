package com.quavatro.cyvozo.business.main.home.presenter.contract;

/** What every home tab does when its list is empty or the tab is tapped again. */
public interface HomeTabContract {

    void onEmptyState();

    void scrollToTop();
}
