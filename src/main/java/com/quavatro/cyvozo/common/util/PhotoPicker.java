/*
 * Starts camera or gallery activities and records each request code in a static pending set. The
 * base activity forwards every result here, and only codes still in the set are handled and
 * removed. A handled success copies the picked content, or compresses the bitmap the camera
 * returned, into a new cache file and sends that file's path through EventCenter.
 */
package com.quavatro.cyvozo.common.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.mechanism.event.EventCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Takes a photo with the camera or picks one from the gallery for a request code. The result
 * (CyvoZoBaseActivity.onActivityResult) is saved to a file, whose path is sent as event 2101
 * (arg1 = the request code).
 */
public class PhotoPicker {

    public static final int EVENT_IMAGE_SAVED = 2101;

    /**
     * Static and shared by all activities, so a code recorded for one request matches a result in
     * any activity until it is removed.
     */
    private static final Set<Integer> pending = new HashSet<>();

    public static void takePhoto(CyvoZoBaseActivity activity, int requestCode) {
        start(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    public static void pickImage(Activity activity, int requestCode) {
        start(activity, new Intent(Intent.ACTION_PICK).setType("image/*"), requestCode);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        pending.add(requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Handles a result of takePhoto/pickImage; false for other request codes. */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Removing the code first means each start is handled at most once; cancelled or empty
        // results still count as handled.
        if (!pending.remove(requestCode)) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return true;
        }
        File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            Uri uri = data.getData();
            if (uri != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else {
                // Without a content Uri, the camera's "data" extra Bitmap is written as JPEG at
                // quality 90.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
        }
        EventCenter.getInstance().sendEvent(EVENT_IMAGE_SAVED, requestCode, 0, file.getAbsolutePath());
        return true;
    }
}
