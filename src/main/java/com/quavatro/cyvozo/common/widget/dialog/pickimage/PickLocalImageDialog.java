package com.quavatro.cyvozo.common.widget.dialog.pickimage;

import android.app.Activity;

import com.quavatro.cyvozo.common.util.PhotoPicker;

/**
 * Picks a local image with the system gallery for the request code; the result arrives like a
 * PhotoPicker photo (event 2101 with the saved path).
 */
public class PickLocalImageDialog {

    private final Activity activity;
    private int requestCode;

    public PickLocalImageDialog(Activity activity) {
        this.activity = activity;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void show() {
        PhotoPicker.pickImage(activity, requestCode);
    }
}
