/*
 * A two-button dialog whose views are looked up once in the constructor and filled by setTexts.
 * Taps on either button go through onClick to the left or right callback. setButtonClickListener
 * adapts the cancel/confirm interface onto the left/right one, so only one listener is held at a
 * time.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavatro.cyvozo.R;

/**
 * Title, message and two buttons (left = cancel, right = confirm). A tap reports to the listener,
 * which decides whether to close the dialog.
 */
public class InkeDialogTwoButton extends CommonDialog {

    public interface OnButtonClickListener {
        void onLeftClick(InkeDialogTwoButton dialog);

        void onRightClick(InkeDialogTwoButton dialog);
    }

    public interface ButtonClickListener {
        void onCancel(InkeDialogTwoButton dialog);

        void onConfirm(InkeDialogTwoButton dialog);
    }

    private final TextView titleView;
    private final TextView messageView;
    /**
     * Protected so subclasses can restyle or hide the buttons. onClick matches taps against these
     * same references.
     */
    protected final TextView leftButton;
    protected final TextView rightButton;
    private OnButtonClickListener listener;

    public InkeDialogTwoButton(Context context) {
        super(context);
        setContentView(R.layout.dialog_inke_buttons);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        leftButton = findViewById(R.id.dialog_left);
        rightButton = findViewById(R.id.dialog_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /** Sets the texts; an empty title hides the title line. */
    public void setTexts(String title, String message, String left, String right) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        leftButton.setText(left);
        rightButton.setText(right);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces any listener set by setOnButtonClickListener. A left tap maps to onCancel and a
     * right tap to onConfirm.
     */
    public void setButtonClickListener(final ButtonClickListener l) {
        setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onLeftClick(InkeDialogTwoButton dialog) {
                l.onCancel(dialog);
            }

            @Override
            public void onRightClick(InkeDialogTwoButton dialog) {
                l.onConfirm(dialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Without a listener, either button simply dismisses the dialog. With one, a click from a
        // view that is neither button does nothing.
        if (listener == null) {
            dismiss();
        } else if (v == leftButton) {
            listener.onLeftClick(this);
        } else if (v == rightButton) {
            listener.onRightClick(this);
        }
    }
}
