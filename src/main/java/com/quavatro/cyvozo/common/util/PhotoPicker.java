package com.quavatro.cyvozo.common.util;

import android.content.Intent;
import android.provider.MediaStore;

import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

/** Photos from the camera: the photo comes back to the activity under requestCode. */
public class PhotoPicker {

    public static void takePhoto(CyvoZoBaseActivity activity, int requestCode) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }
}
