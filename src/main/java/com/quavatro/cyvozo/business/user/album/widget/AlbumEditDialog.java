/*
 * Bottom dialog with four actions: pick from the album, take a photo, delete, and a center button
 * that only closes it. In grid mode the delete action is hidden, and both image actions use
 * request code 2040 instead of 2041. Delete is reported through the optional `OnEventListener`.
 * Every action, and a tap on the surrounding layout, dismisses the dialog.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.util.PhotoPicker;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.dialog.pickimage.PickLocalImageDialog;

/**
 * 编辑相册Dialog
 */
public class AlbumEditDialog extends Dialog implements View.OnClickListener {

    private LinearLayout functionLayout;
    private View albumButton;
    private View takePhotoButton;
    private View deleteButton;
    private View centerButton;


    private Activity activity;
    /**
     * Decides the request code for both image sources and hides the delete button.
     */
    private boolean isGridView = false;
    private OnEventListener listener;

    /**
     * context must be an Activity because of the cast. Taking a photo further requires an
     * CyvoZoBaseActivity.
     */
    public AlbumEditDialog(@NonNull Context context, boolean isGridView) {
        super(context, R.style.BottomShowDialog);
        this.activity = (Activity) context;
        this.setContentView(R.layout.album_edit_dialog_layout);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // An empty `ColorDrawable` has colour 0, which is fully transparent, so only the layout's
        // own views are drawn.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());

        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setGravity(Gravity.BOTTOM);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        functionLayout = (LinearLayout) this.findViewById(R.id.selectFunctionLayout);
        // The window is full height, so this surrounding layout covers the area outside the
        // buttons, and clicking it dismisses the dialog.
        functionLayout.setOnClickListener(this);

        albumButton = this.findViewById(R.id.btn_photoalbum);
        albumButton.setOnClickListener(this);

        takePhotoButton = this.findViewById(R.id.btn_take_photo);
        takePhotoButton.setOnClickListener(this);

        deleteButton = this.findViewById(R.id.btn_del);
        deleteButton.setOnClickListener(this);

        centerButton = this.findViewById(R.id.btn_center);
        centerButton.setOnClickListener(this);


        this.isGridView = isGridView;
        if (isGridView) {
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.selectFunctionLayout:
                dismiss();
                break;
            case R.id.btn_photoalbum:
                // Opens a separate picker dialog with the chosen request code, then closes this
                // one.
                PickLocalImageDialog photoDialog = new PickLocalImageDialog(activity);

                if (isGridView)
                {
                    photoDialog.setRequestCode(2040);
                }
                else
                {
                    photoDialog.setRequestCode(2041);
                }

                photoDialog.show();
                dismiss();
                break;
            case R.id.btn_take_photo:
                if (isGridView)
                {
                    PhotoPicker.takePhoto((CyvoZoBaseActivity)activity, 2040);
                }
                else
                {
                    PhotoPicker.takePhoto((CyvoZoBaseActivity)activity, 2041);
                }

                dismiss();
                break;

            case R.id.btn_del:
                // With no listener set, delete only closes the dialog.
                if (listener != null)
                    listener.onDelete();

                dismiss();

                break;

            case R.id.btn_center:
                dismiss();
               break;

        }
    }


    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    public interface OnEventListener {
        void onDelete();
    }


}
