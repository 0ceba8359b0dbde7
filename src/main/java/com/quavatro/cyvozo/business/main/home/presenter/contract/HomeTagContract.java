/*
 * Receives the tags list HomeTagPresenter loads; it is called only after a successful answer with
 * data.
 */
package com.quavatro.cyvozo.business.main.home.presenter.contract;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;

import java.util.ArrayList;

/** HomeTagPresenter's view. */
public interface HomeTagContract {

    void onTagsLoaded(ArrayList<HomeRecommendTagModel> tags);
}
