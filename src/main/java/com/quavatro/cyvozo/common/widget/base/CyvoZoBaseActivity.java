package com.quavatro.cyvozo.common.widget.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.quavatro.cyvozo.common.util.PhotoPicker;

import frame.extension.base.config.activity.annotation.Translucent;

/**
 * The screens' base: a main-thread handler for delayed work, hiding the soft keyboard, and the
 * results of PhotoPicker's camera and gallery requests.
 */
public class CyvoZoBaseActivity extends AppCompatActivity {

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen marked @Translucent(translucentStatus = true) draws under a see-through status bar.
        Translucent translucent = getClass().getAnnotation(Translucent.class);
        if (translucent != null && translucent.translucentStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Hides the soft keyboard from the activity's focused view, if any. */
    public void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoPicker.onActivityResult(this, requestCode, resultCode, data);
    }
}
