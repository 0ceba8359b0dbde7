/*
 * Gives every AlbumCallback method an empty body, so a listener can extend this class and override
 * only the album events it cares about.
 */
package app.album;

import com.quavatro.cyvozo.business.user.album.model.AlbumItem;

import java.util.ArrayList;

/**
 * 相册回调
 * <p>
 * 空适配器，可以不覆写所有接口方法
 */

public class AlbumCallbackAdapter implements AlbumCallback {

    public void onAlbumLoaded(ArrayList<AlbumItem> albumItems) {
    }

    public void onPhotoDeleted() {

    }

    @Override
    public void onPhotoAdded(String photoUrl, int state) {
    }

    @Override
    public void onPhotoReplaced(String photoUrl, int state) {
    }
}
