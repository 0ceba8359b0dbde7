/*
 * A one-button dialog built on the shared two-button layout. The constructor fills the title and
 * message, hides the left button and wires the right one to this dialog's onClick.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavatro.cyvozo.R;

/**
 * Title, message and one button; the button reports to the listener, or closes the dialog when
 * there is none.
 */
public class InkeDialogOneButton extends CommonDialog {

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }

    private OnConfirmListener listener;

    public InkeDialogOneButton(Context context, String title, String message, String button, OnConfirmListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.dialog_inke_buttons);
        TextView titleView = findViewById(R.id.dialog_title);
        titleView.setText(title);
        // An empty or null title removes the title line from the layout rather than leaving a
        // blank row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        findViewById(R.id.dialog_left).setVisibility(View.GONE);
        TextView confirm = findViewById(R.id.dialog_right);
        confirm.setText(button);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a listener set the dialog stays open, so the listener must dismiss it if it should
        // close.
        if (listener == null) {
            dismiss();
        } else {
            listener.onConfirm(this);
        }
    }
}
