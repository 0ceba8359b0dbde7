/*
 * Runs the WeChat code login and the one-tap phone login through one shared path and turns each
 * server answer into a single LoginView call. Each public method fills its request object and
 * passes login a callback for the success case. login sends the request and picks the view method
 * from the answer. Every pending send is held in one CompositeSubscription, which stop empties.
 */
package frame.main.core.business.login.presenter;

import com.quavatro.cyvozo.business.login.model.AccountCtrl;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import frame.main.core.business.login.model.ModelResult;
import frame.main.core.business.login.ui.view.LoginView;
import lib.app.common.env.context.GlobalContext;
import lib.main.core.network.url.UrlRoute;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Sends the WeChat code login and the one-tap phone login and reports to the view: a login to
 * onWxLoginSuccess / onThirdLoginResult, 1403 to openPhoneVerify, any other refusal to onLoginError.
 */
public class LoginPresenter {

    /**
     * device_id is filled in when the object is built, so each request carries the current
     * AccountCtrl.deviceId() and callers set only platform, code and secret.
     */
    @UrlRoute.Path(urlKey = "App/api/user/account/code_login", builder = InkeDefaultURLBuilder.class)
    public static class CodeLoginParam extends ParamEntity {
        public String platform;
        public String code;
        public String secret;
        public String device_id = AccountCtrl.deviceId();
    }

    @UrlRoute.Path(urlKey = "App/user/account/shanyan_login", builder = InkeDefaultURLBuilder.class)
    public static class PhoneTokenLoginParam extends ParamEntity {
        public String token;
        public String package_name = GlobalContext.getPackageName();
        public String device_id = AccountCtrl.deviceId();
    }

    private final LoginView view;
    /**
     * Holds each in-flight send, so stop can drop the answers that have not arrived yet.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    public void thirdPartyLogin(String platform, String code, String secret) {
        CodeLoginParam param = new CodeLoginParam();
        param.platform = platform;
        param.code = code;
        param.secret = secret;
        login(param, view::onWxLoginSuccess);
    }

    public void fastPhoneLogin(String token) {
        PhoneTokenLoginParam param = new PhoneTokenLoginParam();
        param.token = token;
        // The fast phone login passes "login_type_fast_phone" so the view can tell this login from
        // others that also reach onThirdLoginResult.
        login(param, model -> view.onThirdLoginResult(model, "login_type_fast_phone"));
    }

    private void login(ParamEntity param, Action1<LoginResultModel> onLogin) {
        // ModelResult::new builds the answer object that HttpSender fills with data, success flag
        // and error fields.
        subscriptions.add(HttpSender.send(true, param, LoginResultModel.class, ModelResult::new).subscribe(result -> {
            LoginResultModel model = result.getData();
            // Success needs both the flag and non-null data; a successful answer with no data
            // falls through, so code 0 with null data reaches onLoginError(0, ...).
            if (result.success && model != null) {
                onLogin.call(model);
            } else if (result.getErrorCode() == 1403) {
                // model may be null here, since the server's 1403 answer need not carry data.
                view.openPhoneVerify(model);
            } else {
                view.onLoginError(result.getErrorCode(), result.getErrorMessage(), model);
            }
        }));
    }

    /** Drops the answers still on their way. */
    public void stop() {
        // clear unsubscribes every pending send but leaves the composite usable, so the same
        // presenter can log in again after stop.
        subscriptions.clear();
    }
}
