package frame.main.core.business.login.guide;

import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity;
import com.quavatro.cyvozo.business.login.ui.dialog.LoginTakePhotoDialog;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

/** A new account's first login: the user is offered to pick a photo while the login goes on. */
public class FirstLoginHelper {
    private final LoginDialogActivity activity;
    private final LoginResultModel model;

    public FirstLoginHelper(LoginDialogActivity activity, LoginResultModel model) {
        this.activity = activity;
        this.model = model;
    }

    public void start() {
        new LoginTakePhotoDialog(activity).show();
        activity.handleLoginModel(model);
    }
}
