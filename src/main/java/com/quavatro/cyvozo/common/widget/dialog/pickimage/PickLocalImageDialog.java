package com.quavatro.cyvozo.common.widget.dialog.pickimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

/** Picks a photo from the phone's album: the choice comes back to the activity under the request code. */
public class PickLocalImageDialog extends Dialog {
    private int requestCode;

    public PickLocalImageDialog(Activity activity) {
        super(activity);
        TextView album = new TextView(activity);
        album.setText("相册");
        album.setOnClickListener(v -> {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), requestCode);
            dismiss();
        });
        setContentView(album);
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
