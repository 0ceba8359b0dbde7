/*
 * A dialog holding one padded text line, white on translucent black. showLoading shows it only
 * while hidden, and hideLoading goes through DialogUtils.dismiss, so repeated calls of either do
 * nothing extra.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;

/**
 * A loading notice over the screen while a request runs.
 */
public class InkeLoadingDialog extends CommonDialog {

    public InkeLoadingDialog(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText(R.string.loading);
        // The 0xCC alpha makes the backdrop about 80% opaque black.
        text.setBackgroundColor(0xCC000000);
        text.setTextColor(0xFFFFFFFF);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        setContentView(text);
    }

    /**
     * Sets whether the back key may close the dialog; it is not shown until showLoading.
     */
    public static InkeLoadingDialog create(Context context, boolean cancelable) {
        InkeLoadingDialog dialog = new InkeLoadingDialog(context);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public void showLoading() {
        if (!isShowing()) {
            show();
        }
    }

    public void hideLoading() {
        DialogUtils.dismiss(this);
    }
}
