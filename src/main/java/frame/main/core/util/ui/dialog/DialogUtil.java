/*
 * Shows a message dialog through DialogUtils. Its single button reads R.string.dialog_known, and
 * its click handler Dialog::dismiss closes the dialog.
 */
package frame.main.core.util.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.dialog.DialogUtils;

public class DialogUtil {

    /** A message with one button that closes it. */
    public static void showTip(Activity activity, String message) {
        DialogUtils.showOneButtonDialog(activity, message, activity.getString(R.string.dialog_known), Dialog::dismiss);
    }
}
