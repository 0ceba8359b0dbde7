/*
 * Builds user info requests for one user id. The request goes to HttpSender with its result
 * wrapped as a ResponseResult and is delivered to the caller's callback.
 */
package com.quavatro.cyvozo.business.user.account.model;

import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import frame.main.core.network.callback.NetworkCallback;
import frame.main.core.network.callback.result.ResponseResult;
import lib.main.core.network.url.UrlRoute;
import rx.Observable;

/** User info requests. */
public class UserInfoCtrl {

    @UrlRoute.Path(urlKey = "App/api/user/info", builder = InkeDefaultURLBuilder.class)
    public static class UserInfoParam extends ParamEntity {
        public int id;
    }

    /** The user uid; subscribing sends it and hands the answer to callback. */
    public static Observable<ResponseResult<UserResultModel>> getUserInfo(NetworkCallback<ResponseResult<UserResultModel>> callback, int uid) {
        UserInfoParam param = new UserInfoParam();
        param.id = uid;
        // send builds the request with false as its first argument, where UserVerifyNetManager
        // passes true; deliver attaches the callback to the result.
        return HttpSender.deliver(HttpSender.send(false, param, UserResultModel.class, ResponseResult::new), callback);
    }
}
