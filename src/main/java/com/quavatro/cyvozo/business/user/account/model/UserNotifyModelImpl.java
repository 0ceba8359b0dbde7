/*
 * Turns a list type, a cursor and a page size into a relation-list request and returns its
 * Observable of FollowListModel pages.
 */
package com.quavatro.cyvozo.business.user.account.model;

import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.network.model.ApiResponse;
import lib.main.core.network.url.UrlRoute;
import rx.Observable;

/** The logged-in user's relation lists. */
public class UserNotifyModelImpl {

    /**
     * These are the values sent as type; UserListView picks TYPE_FANS for "type_fans" and
     * TYPE_FOLLOW otherwise.
     */
    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_FANS = 2;

    @UrlRoute.Path(urlKey = "App/api/user/relation/list", builder = InkeDefaultURLBuilder.class)
    static class FollowListParam extends ParamEntity {
        public int type;
        public int before_id;
        public int count;
    }

    /** type TYPE_FOLLOW or TYPE_FANS; count users after the one with id beforeId (0: from the start). */
    public static Observable<ApiResponse<FollowListModel>> getLiveFollowList(int type, int beforeId, int count) {
        FollowListParam param = new FollowListParam();
        param.type = type;
        param.before_id = beforeId;
        param.count = count;
        return HttpSender.get(param, FollowListModel.class);
    }
}
