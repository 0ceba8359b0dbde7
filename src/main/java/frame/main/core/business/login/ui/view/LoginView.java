/*
 * Methods the LoginPresenter calls with each login outcome: a result model for success, phone
 * verification or error, and an error code with message on refusal.
 */
package frame.main.core.business.login.ui.view;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

/** The screen a LoginPresenter reports its logins to. */
public interface LoginView {
    void onWxLoginSuccess(LoginResultModel model);

    void onLoginError(int errorCode, String message, LoginResultModel model);

    void onOpenLive(LiveModel model);

    void openPhoneVerify(LoginResultModel model);

    void onThirdLoginResult(LoginResultModel model, String loginType);
}
