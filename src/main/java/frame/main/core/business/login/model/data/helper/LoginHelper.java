package frame.main.core.business.login.model.data.helper;

import android.app.Activity;

import com.galleza.meetstar.R;

import app.prefs.PrefsManager;
import frame.main.core.util.ui.dialog.DialogUtil;

public class LoginHelper {

    /** The account's login state, 0 once a login went through. */
    public static void setLoginState(int state) {
        PrefsManager.getInstance().putString("login_state", String.valueOf(state)).apply();
    }

    /** The server refused the account (error 2010): the user is told which account. */
    public static void handleAccountError(Activity activity, int uid) {
        DialogUtil.showTip(activity, activity.getString(R.string.login_account_error, uid));
    }
}
