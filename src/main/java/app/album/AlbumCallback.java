package app.album;

import com.quavatro.cyvozo.business.user.album.model.AlbumItem;

import java.util.ArrayList;

/**
 * 相册回调
 */
public interface AlbumCallback {

    /**
     * 加载相册成功回调
     *
     * @param albumItems 加载到的相册条目
     */
    void onAlbumLoaded(ArrayList<AlbumItem> albumItems);

    /**
     * 删除图片成功后回调
     */
    void onPhotoDeleted();

    /**
     * 添加照片成功后回调
     *
     * @param photoUrl 照片url
     * @param state    照片状态
     */
    void onPhotoAdded(String photoUrl, int state);

    /**
     * 更换照片成功后回调
     *
     * @param photoUrl 新照片url
     * @param state    照片状态
     */
    void onPhotoReplaced(String photoUrl, int state);
}
