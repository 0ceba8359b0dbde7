package com.quavatro.cyvozo.business.user.album.listener;

/**
 * What AlbumManager reports back to the album page.
 */
public interface AlbumEventListener {

    void onDeleteSuccess();

    void onUploadSuccess(String url, int state);
}
