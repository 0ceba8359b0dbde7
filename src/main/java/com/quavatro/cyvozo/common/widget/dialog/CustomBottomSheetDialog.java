package com.quavatro.cyvozo.common.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;

/**
 * A dialog that sits at the bottom of the screen across its full width.
 */
public class CustomBottomSheetDialog extends CommonDialog {

    public CustomBottomSheetDialog(Context context) {
        super(context);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
