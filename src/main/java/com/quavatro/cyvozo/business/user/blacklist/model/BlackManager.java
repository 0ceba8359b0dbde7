/*
 * Builds black-list add and remove requests. Each request joins the uids into one comma-separated
 * string, is routed by the UrlRoute path on its param class, and is posted through
 * HttpSender.deliver, which reports the answer to the callback. The manager holds no state, so its
 * single eager instance can be shared.
 */
package com.quavatro.cyvozo.business.user.blacklist.model;

import android.text.TextUtils;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.ArrayList;

import app.network.ResultCallback;
import app.network.model.ApiResponse;
import lib.main.core.network.url.UrlRoute;
import rx.Observable;

/**
 * Adds users to and removes them from the logged-in user's black list. The request goes out when
 * the returned Observable is subscribed; the answer goes to the callback.
 */
public class BlackManager {

    private static final BlackManager INSTANCE = new BlackManager();

    public static BlackManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public Observable<ApiResponse<BaseModel>> addToBlackList(ArrayList<Integer> uids, String source, ResultCallback listener) {
        AddParam param = new AddParam();
        // Example: uids [12, 34] become "12,34"; an empty list gives an empty string.
        param.uids = TextUtils.join(",", uids);
        param.source = source;
        // source goes only with adds; a remove sends the uids alone.
        return HttpSender.deliver(HttpSender.post(param, BaseModel.class), listener);
    }

    @SuppressWarnings("unchecked")
    public Observable<ApiResponse<BaseModel>> removeFromBlackList(ArrayList<Integer> uids, ResultCallback listener) {
        RemoveParam param = new RemoveParam();
        param.uids = TextUtils.join(",", uids);
        return HttpSender.deliver(HttpSender.post(param, BaseModel.class), listener);
    }

    @UrlRoute.Path(urlKey = "App/api/user/blacklist/add", builder = InkeDefaultURLBuilder.class)
    public static class AddParam extends ParamEntity {
        public String uids;
        public String source;
    }

    @UrlRoute.Path(urlKey = "App/api/user/blacklist/remove", builder = InkeDefaultURLBuilder.class)
    public static class RemoveParam extends ParamEntity {
        public String uids;
    }
}
