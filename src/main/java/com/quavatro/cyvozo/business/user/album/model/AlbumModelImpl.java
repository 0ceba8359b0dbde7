/*
 * Wraps each album request. Every method fills one ParamEntity subclass, whose UrlRoute key picks
 * the endpoint, and returns HttpSender's Observable of the typed result. Reading uses get, while
 * delete, add and replace use post. The four Param classes below carry the field names the server
 * receives.
 */
package com.quavatro.cyvozo.business.user.album.model;

import com.quavatro.cyvozo.business.user.album.model.result.AddPhotoResult;
import com.quavatro.cyvozo.business.user.album.model.result.DeletePhotoResult;
import com.quavatro.cyvozo.business.user.album.model.result.GetAlbumResult;
import com.quavatro.cyvozo.business.user.album.model.result.ReplacePhotoResult;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.network.model.ApiResponse;
import lib.main.core.network.url.UrlRoute;
import rx.Observable;

/**
 * The album requests. Changes act on the logged-in user's album.
 */
public class AlbumModelImpl {

    /**
     * Takes any uid as id; this is the one request here that reads rather than changes.
     */
    public Observable<ApiResponse<GetAlbumResult>> getAlbum(int uid) {
        GetAlbumParam param = new GetAlbumParam();
        param.id = uid;
        return HttpSender.get(param, GetAlbumResult.class);
    }

    /**
     * Position comes first and the user id second, so callers must not swap them as in addPhoto's
     * order.
     */
    public Observable<ApiResponse<DeletePhotoResult>> deletePhoto(int position, int myUid) {
        DeletePhotoParam param = new DeletePhotoParam();
        param.position = position;
        param.id = myUid;
        return HttpSender.post(param, DeletePhotoResult.class);
    }

    public Observable<ApiResponse<AddPhotoResult>> addPhoto(int uid, String url, int source) {
        AddPhotoParam param = new AddPhotoParam();
        param.id = uid;
        param.url = url;
        param.source = source;
        return HttpSender.post(param, AddPhotoResult.class);
    }

    /**
     * Unlike the other changes, replace sends no user id, only the slot position, the url and the
     * source.
     */
    public Observable<ApiResponse<ReplacePhotoResult>> replacePhoto(int position, String url, int source) {
        ReplacePhotoParam param = new ReplacePhotoParam();
        param.position = position;
        param.url = url;
        param.source = source;
        return HttpSender.post(param, ReplacePhotoResult.class);
    }

    @UrlRoute.Path(urlKey = "App/api/user/album/get", builder = InkeDefaultURLBuilder.class)
    public static class GetAlbumParam extends ParamEntity {
        public int id;
    }

    @UrlRoute.Path(urlKey = "App/api/user/album/delete", builder = InkeDefaultURLBuilder.class)
    public static class DeletePhotoParam extends ParamEntity {
        public int position;
        public int id;
    }

    @UrlRoute.Path(urlKey = "App/api/user/album/add", builder = InkeDefaultURLBuilder.class)
    public static class AddPhotoParam extends ParamEntity {
        public int id;
        public String url;
        public int source;
    }

    @UrlRoute.Path(urlKey = "App/api/user/album/replace", builder = InkeDefaultURLBuilder.class)
    public static class ReplacePhotoParam extends ParamEntity {
        public int position;
        public String url;
        public int source;
    }
}
