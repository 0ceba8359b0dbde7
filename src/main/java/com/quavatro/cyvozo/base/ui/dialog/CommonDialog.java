package com.quavatro.cyvozo.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * A dialog without title bar or window frame that shows its own layout; subclasses that pass
 * themselves as a click listener override onClick.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void onClick(View v) {
    }
}
