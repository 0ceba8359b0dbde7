/*
 * Bottom-sheet dialog that offers two ways to get a photo during login: choosing one from the
 * album through a second picker dialog, or taking one with the camera. The constructor builds a
 * full-height window anchored to the bottom and routes all three clickable views to onClick.
 * onClick starts the chosen action and then dismisses this dialog.
 */
package com.quavatro.cyvozo.business.login.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.util.PhotoPicker;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog;
import com.quavatro.cyvozo.common.widget.dialog.pickimage.PickLocalImageDialog;

/**
 * 登录时选择照片的弹框：相册或拍照
 */
public class LoginTakePhotoDialog extends CustomBottomSheetDialog implements View.OnClickListener {

    /**
     * The same object as the constructor's context; both actions are launched from it rather than
     * from the dialog.
     */
    private Activity activity;
    private LinearLayout functionLayout;

    private TextView photoAlbumButton;
    private TextView takePhotoButton;

    /**
     * The context is cast to Activity here, so it must be one. The take-photo path also casts it
     * to CyvoZoBaseActivity.
     */
    public LoginTakePhotoDialog(Context context) {
        super(context);
        this.activity = (Activity) context;
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // A ColorDrawable with no color set is transparent, so only the layout's own views are
        // drawn over the screen.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());

        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.phone_login_photo);

        // The container fills the rest of the full-height window, so a tap on it outside the two
        // buttons closes the dialog.
        functionLayout = findViewById(R.id.selectFunctionLayout);
        functionLayout.setOnClickListener(this);

        photoAlbumButton = findViewById(R.id.btn_photoalbum);
        photoAlbumButton.setOnClickListener(this);

        takePhotoButton = findViewById(R.id.btn_take_photo);
        takePhotoButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectFunctionLayout:
                this.dismiss();
                break;
            case R.id.btn_photoalbum:
                PickLocalImageDialog dialog = new PickLocalImageDialog(activity);
                // Album and camera both use request code 2035, and in each case the next step is
                // started before this dialog is dismissed.
                dialog.setRequestCode(2035);
                dialog.show();
                this.dismiss();
                break;
            case R.id.btn_take_photo:
                PhotoPicker.takePhoto((CyvoZoBaseActivity) activity, 2035);
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
