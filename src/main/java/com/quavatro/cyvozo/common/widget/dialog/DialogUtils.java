/*
 * Static helpers that build a dialog, show it and return it in one call, so callers can keep the
 * instance and close it later through dismiss. The alert variants use InkeAlertDialog, whose
 * colour setter treats -1 as "leave this button as it is".
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;

/**
 * Builds and shows the common one- and two-button dialogs; DialogHelper and DialogUtil show
 * through this class.
 */
public class DialogUtils {

    public static InkeDialogOneButton showOneButtonDialog(Context context, String title, String message, String button,
                                                          InkeDialogOneButton.OnConfirmListener listener) {
        InkeDialogOneButton dialog = new InkeDialogOneButton(context, title, message, button, listener);
        dialog.show();
        return dialog;
    }

    public static InkeDialogOneButton showOneButtonDialog(Context context, String message, String button,
                                                          InkeDialogOneButton.OnConfirmListener listener) {
        // The shorter form passes an empty title and forwards everything else unchanged.
        return showOneButtonDialog(context, "", message, button, listener);
    }

    public static InkeDialogTwoButton showTwoButtonDialog(Context context, String title, String message, String left, String right,
                                                          InkeDialogTwoButton.OnButtonClickListener listener) {
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        // Texts and listener are set before show(), so the dialog appears with its final title,
        // message and button labels.
        dialog.setTexts(title, message, left, right);
        dialog.setOnButtonClickListener(listener);
        dialog.show();
        return dialog;
    }

    /** A message with cancel and confirm; the confirm text takes the given colour. */
    public static InkeAlertDialog showTwoButtonDialog(Context context, String message, int confirmColor,
                                                      InkeDialogTwoButton.ButtonClickListener listener) {
        InkeAlertDialog dialog = new InkeAlertDialog(context);
        // Cancel and OK labels come from string resources, and the -1 leaves the cancel button in
        // its default colour so only confirm takes confirmColor.
        dialog.setTexts("", message, context.getString(R.string.dialog_cancel), context.getString(R.string.dialog_ok));
        dialog.setButtonColors(-1, confirmColor);
        dialog.setButtonClickListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Every text and both colours come from the caller; pass -1 for a colour to keep that button's
     * own.
     */
    public static InkeAlertDialog showAlertDialog(Context context, String title, String message, String cancel, String confirm,
                                                  int cancelColor, int confirmColor, InkeAlertDialog.ButtonListener listener) {
        InkeAlertDialog dialog = new InkeAlertDialog(context);
        dialog.setTexts(title, message, cancel, confirm);
        dialog.setButtonColors(cancelColor, confirmColor);
        dialog.setButtonListener(listener);
        dialog.show();
        return dialog;
    }

    public static void dismiss(Dialog dialog) {
        // A null dialog, or one never shown or already gone, is left alone, so repeated calls do
        // nothing extra.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
