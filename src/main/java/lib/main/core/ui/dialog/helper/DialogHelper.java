/*
 * Static helpers that show confirm and one-button dialogs through DialogUtils, and show or dismiss
 * a Dialog directly. The two confirm variants make the same DialogUtils call and differ only in
 * the colour arguments. show checks the dialog's activity before calling Dialog.show.
 */
package lib.main.core.ui.dialog.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.common.widget.dialog.DialogUtils;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;

public class DialogHelper {

    public static void showConfirmDialog(Context context, String title, String message, String cancel, String confirm,
                                         InkeAlertDialog.ButtonListener listener) {
        // Passing -1 for both colours gives the same dialog as showColoredConfirmDialog with
        // default colours.
        DialogUtils.showAlertDialog(context, title, message, cancel, confirm, -1, -1, listener);
    }

    /** cancelColor/confirmColor -1 keep the default colour. */
    public static void showColoredConfirmDialog(Context context, String title, String message, String cancel, String confirm,
                                                int cancelColor, int confirmColor, InkeAlertDialog.ButtonListener listener) {
        DialogUtils.showAlertDialog(context, title, message, cancel, confirm, cancelColor, confirmColor, listener);
    }

    public static void showMessageDialog(Context context, String title, String message, String button,
                                         InkeDialogOneButton.OnConfirmListener listener) {
        DialogUtils.showOneButtonDialog(context, title, message, button, listener);
    }

    /** Shows the dialog unless its activity is already finishing. */
    public static void show(Dialog dialog) {
        Context context = dialog.getContext();
        // The owner activity, when set, is preferred because Dialog.getContext usually returns a
        // theme wrapper rather than the Activity, which would slip past the finishing check below.
        if (dialog.getOwnerActivity() != null) {
            context = dialog.getOwnerActivity();
        }
        // A dialog is not shown on a finishing activity. A context that is not an Activity goes
        // straight on to show.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public static void dismiss(Dialog dialog) {
        DialogUtils.dismiss(dialog);
    }
}
