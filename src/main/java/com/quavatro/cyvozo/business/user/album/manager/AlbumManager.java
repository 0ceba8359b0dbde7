package com.quavatro.cyvozo.business.user.album.manager;

import com.quavatro.cyvozo.business.user.album.listener.AlbumEventListener;

import app.album.AlbumCallbackAdapter;
import app.album.presenter.AlbumPresenter;

/**
 * Deletes and uploads album photos through AlbumPresenter and reports the results to an
 * AlbumEventListener.
 */
public class AlbumManager {

    /**
     * The source sent with photos uploaded on the album page.
     */
    private static final int SOURCE_ALBUM_PAGE = 0;

    private final AlbumPresenter presenter;

    public AlbumManager(final AlbumEventListener listener) {
        presenter = new AlbumPresenter(new AlbumCallbackAdapter() {
            @Override
            public void onPhotoDeleted() {
                listener.onDeleteSuccess();
            }

            @Override
            public void onPhotoReplaced(String photoUrl, int state) {
                listener.onUploadSuccess(photoUrl, state);
            }
        });
    }

    public void deletePhoto(int uid, int index) {
        presenter.deletePhoto(index, uid);
    }

    /**
     * Uploads the file at path into the slot at index.
     */
    public void uploadPhoto(int uid, String path, int index) {
        presenter.replacePhoto(index, path, SOURCE_ALBUM_PAGE);
    }
}
