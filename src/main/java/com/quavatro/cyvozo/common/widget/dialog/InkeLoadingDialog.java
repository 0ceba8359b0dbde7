package com.quavatro.cyvozo.common.widget.dialog;

import android.content.Context;
import android.widget.ProgressBar;

import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;

/**
 * A spinner over the screen while a request runs.
 */
public class InkeLoadingDialog extends CommonDialog {

    public InkeLoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }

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
