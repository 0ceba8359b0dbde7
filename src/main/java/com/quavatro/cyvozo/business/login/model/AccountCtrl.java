package com.quavatro.cyvozo.business.login.model;

import android.provider.Settings;

import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import frame.main.core.business.login.model.ModelResult;
import lib.app.common.env.context.GlobalContext;
import lib.main.core.network.url.UrlRoute;
import rx.Observable;

/** Account requests of the login screen. */
public class AccountCtrl {

    @UrlRoute.Path(urlKey = "App/user/account/logins", builder = InkeDefaultURLBuilder.class)
    public static class ThirdLoginParam extends ParamEntity {
        public String platform;
        public String openid;
        public String access_token;
        public double latitude;
        public double longitude;
        public String secret;
        public int channel;
        public String device_id = deviceId();
    }

    /** Logs in with a third party's openid and token; the answer (also a refusal) arrives on the main thread. */
    public static Observable<ModelResult<LoginResultModel>> loginWithThirdPlatform(String platform, String openid, String token,
                                                                                 double latitude, double longitude, String secret, int channel) {
        ThirdLoginParam param = new ThirdLoginParam();
        param.platform = platform;
        param.openid = openid;
        param.access_token = token;
        param.latitude = latitude;
        param.longitude = longitude;
        param.secret = secret;
        param.channel = channel;
        return HttpSender.send(true, param, LoginResultModel.class, ModelResult::new);
    }

    /** The login secret sent with a code login: openid#expire_time#device. */
    public static String createExtraParams(String openid, String expireTime) {
        return openid + "#" + expireTime + "#" + deviceId();
    }

    /** This device's id, which the server checks for logins from new devices. */
    public static String deviceId() {
        return String.valueOf(Settings.Secure.getString(GlobalContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
