/*
 * Builds the badge selection request. A single id is sent as SelectVerifyParam, and the answer
 * comes back as an HttpResult around a plain BaseModel.
 */
package com.quavatro.cyvozo.business.user.account.model.manager;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.http.response.HttpResult;

import lib.main.core.network.url.UrlRoute;
import rx.Observable;

/** Badge (verify) requests. */
public class UserVerifyNetManager {

    @UrlRoute.Path(urlKey = "App/api/user/verify/select", builder = InkeDefaultURLBuilder.class)
    static class SelectVerifyParam extends ParamEntity {
        public int id;
    }

    /** Makes the badge with this id the one the user shows. */
    public static Observable<HttpResult<BaseModel>> reqSelectVerifyIcon(int id) {
        SelectVerifyParam param = new SelectVerifyParam();
        param.id = id;
        // true is passed as send's first flag, where UserInfoCtrl passes false.
        return HttpSender.send(true, param, BaseModel.class, HttpResult::new);
    }
}
