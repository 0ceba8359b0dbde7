/*
 * Copies the four paging arguments into a TagParam and sends it with HttpSender. When the answer
 * succeeds with data, it passes the tags list to the view as received.
 */
package com.quavatro.cyvozo.business.main.home.presenter;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeTagListModel;
import com.quavatro.cyvozo.business.main.home.presenter.contract.HomeTagContract;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import lib.main.core.network.url.UrlRoute;

/** Loads the home tags; a failed request hands the view nothing. */
public class HomeTagPresenter {

    private final HomeTagContract view;

    public HomeTagPresenter(HomeTagContract view) {
        this.view = view;
    }

    @UrlRoute.Path(urlKey = "App/api/home/tags", builder = InkeDefaultURLBuilder.class)
    static class TagParam extends ParamEntity {
        public int count;
        public int offset;
        public int type;
        public int refresh;
    }

    /**
     * Each call builds a fresh TagParam, so the parameters of one request never carry over into
     * the next.
     */
    public void loadTags(int count, int offset, int type, int refresh) {
        TagParam param = new TagParam();
        param.count = count;
        param.offset = offset;
        param.type = type;
        param.refresh = refresh;
        HttpSender.get(param, HomeTagListModel.class).subscribe(rsp -> {
            // On failure or missing data the view gets no call at all, so it keeps whatever tags
            // it had.
            if (rsp.success && rsp.getData() != null) {
                view.onTagsLoaded(rsp.getData().tags);
            }
        });
    }
}
