/*
 * Page that previews album photos and edits the one on screen. The preview gets its data, start
 * index and type from the view parameters. Its edit callback records the index and opens an
 * `AlbumEditDialog`; with type "type_edit" the dialog opens at once. Deleting removes the photo
 * from the preview and passes the index to `AlbumManager`. Images saved by `PhotoPicker` arrive as
 * an `EventCenter` event and are uploaded for the current index. The manager's callbacks update
 * the preview, show a toast and post event 2102, with arg 1 for a delete and arg 2 for an upload.
 * The image event is registered in `init` and unregistered when the view leaves the window.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.toast.ToastUtils;
import com.quavatro.cyvozo.base.utils.ResourceUtils;
import com.quavatro.cyvozo.business.user.album.listener.AlbumEventListener;
import com.quavatro.cyvozo.business.user.album.manager.AlbumManager;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.common.util.PhotoPicker;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.mechanism.event.EventCenter;
import com.quavatro.cyvozo.mechanism.event.MessageHandler;

import java.io.File;
import java.util.ArrayList;

public class EditAlbumPageView extends CyvoZoBaseView {
    
    public EditAlbumPageView(Context context) {
        super(context);
    }
    
    
    @SuppressLint("WrongConstant")
    @Override
    public void init() {
        super.init();
        setContentView(R.layout.albumpage_view_edit);
        
        
        // The manager is given `albumListener`, whose callbacks below update this page.
        this.albumManager = new AlbumManager(this.albumListener);
        
        this.previewLayout = (AlbumPreviewLayout) this.findViewById(R.id.album_detail_layout);
        
        previewLayout.setOnBackListener(new AlbumPreviewLayout.OnBackListener() {
            @Override
            public void onBack() {
                
                ((CyvoZoBaseActivity) getContext()).onBackPressed();
            }
            
            @Override
            public void onEdit(int currentIndex) {
                // The delete action and any image saved later both act on this index.
                EditAlbumPageView.this.currentIndex = currentIndex;
                editDialog.show();
            }
        });
        
        previewLayout.setData((ArrayList<AlbumItem>) this.getViewParam().data, this.getViewParam().index,
                this.getViewParam().type);
        
        // Passing false keeps the delete button visible and uses request code 2041 for album and
        // camera.
        this.editDialog = new AlbumEditDialog(getContext(), false);
        
        this.editDialog.setOnEventListener(new AlbumEditDialog.OnEventListener() {
            @Override
            public void onDelete() {
                // The preview item is removed before the delete request is sent, and both use the
                // same `currentIndex`.
                previewLayout.removeItem(currentIndex);
                
                // 发送信息,删除相片
                albumManager.deletePhoto(getViewParam().objectType, currentIndex);
                
            }
        });
        
        // With type "type_edit", the dialog opens immediately for the photo at the given start
        // index.
        if (this.getViewParam().type.equals("type_edit")) {
            currentIndex = this.getViewParam().index;
            editDialog.show();
        }
        
        this.registerListener();
        
    }
    
    private AlbumPreviewLayout previewLayout;
    
    private AlbumEditDialog editDialog;
    
    private int currentIndex;
    
    /** The slot of the last upload: its answer goes there, whichever photo is selected since. */
    private int uploadIndex;
    
    private AlbumManager albumManager;
    
    /**
     * `dataobj` is taken as a saved file path, and the request code is not checked. If the file is
     * missing, a toast is shown and nothing is uploaded.
     */
    private MessageHandler messageHandler = new MessageHandler() {
        @Override
        public void handleMessage(int what, int requestCode, int arg2, Object dataobj) {
            
            String portraitSavePath = (String) dataobj;
            
            File file = new File(portraitSavePath);
            
            if (!file.exists()) {
                ToastUtils.show(ResourceUtils.getString(R.string.userhome_pic_noexsists));
            } else {
                // Snapshots the slot so a selection change during the upload does not move where
                // the result lands.
                uploadIndex = currentIndex;
                EditAlbumPageView.this.albumManager.uploadPhoto(getViewParam().objectType, portraitSavePath, currentIndex);
                
            }
            
        }
    };
    
    private AlbumEventListener albumListener = new AlbumEventListener() {
        @Override
        public void onDeleteSuccess() {
            ToastUtils.show("照片删除成功");
            
            // Arg 1 marks a delete. The index is whatever `currentIndex` holds when the answer
            // arrives.
            EventCenter.getInstance().sendEvent(2102, 1, currentIndex, null);
            
        }
        
        @Override
        public void onUploadSuccess(String url,int state) {
                previewLayout.updateItem(uploadIndex, url);
                ToastUtils.show("照片审核中，审核通过后他人可查看");
                // Arg 2 marks an upload. The event carries the uploaded slot and a new `AlbumItem`
                // built from the returned url and state.
                EventCenter.getInstance().sendEvent(2102, 2, uploadIndex, new AlbumItem(url,state));
        
        }
    };
    
    private void registerListener() {
        EventCenter.getInstance().register(PhotoPicker.EVENT_IMAGE_SAVED, messageHandler);
    }
    
    private void unregisterListener() {
        EventCenter.getInstance().unregister(PhotoPicker.EVENT_IMAGE_SAVED, messageHandler);
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops the handler from receiving saved images after the page leaves
        // the window.
        this.unregisterListener();
    }
    
}
