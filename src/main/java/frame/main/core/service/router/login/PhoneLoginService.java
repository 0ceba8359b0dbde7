package frame.main.core.service.router.login;

import android.app.Activity;

/** Opens the phone number login; from says why ("FROM_LOGIN_DIALOG", "LOGIN_PHONE_BIND"). */
public interface PhoneLoginService {
    void openPhoneLogin(Activity activity, String from);
}
