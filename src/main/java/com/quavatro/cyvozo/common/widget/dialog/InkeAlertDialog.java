package com.quavatro.cyvozo.common.widget.dialog;

import android.content.Context;

import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;

/**
 * The two-button alert whose listener receives this dialog: cancel is the left button, confirm
 * the right one.
 */
public class InkeAlertDialog extends InkeDialogTwoButton {

    public interface ButtonListener {
        void onCancel(InkeAlertDialog dialog);

        void onConfirm(InkeAlertDialog dialog);
    }

    public InkeAlertDialog(Context context) {
        super(context);
    }

    public void setButtonListener(final ButtonListener l) {
        setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onLeftClick(InkeDialogTwoButton dialog) {
                l.onCancel(InkeAlertDialog.this);
            }

            @Override
            public void onRightClick(InkeDialogTwoButton dialog) {
                l.onConfirm(InkeAlertDialog.this);
            }
        });
    }

    /** Colours the button texts; -1 keeps a button's own colour. */
    public void setButtonColors(int cancelColor, int confirmColor) {
        if (cancelColor != -1) {
            leftButton.setTextColor(cancelColor);
        }
        if (confirmColor != -1) {
            rightButton.setTextColor(confirmColor);
        }
    }
}
