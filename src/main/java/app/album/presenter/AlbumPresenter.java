/*
 * Runs album operations for a screen and reports results through the AlbumCallback given at
 * construction. Loading and deleting call the album model directly and subscribe to its response.
 * Adding and replacing first upload a file with HttpHelper, read the returned url from the
 * upload's JSON reply, then register that url through the model. Failures on either step only show
 * a toast and do not reach the callback. The loaded flag is shared state: it turns true after the
 * first album response that carries data and is not reset anywhere in this class.
 */
package app.album.presenter;

import com.galleza.meetstar.R;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.album.model.AlbumModelImpl;
import com.quavatro.cyvozo.business.user.album.model.result.AddPhotoResult;
import com.quavatro.cyvozo.business.user.album.model.result.DeletePhotoResult;
import com.quavatro.cyvozo.business.user.album.model.result.GetAlbumResult;
import com.quavatro.cyvozo.business.user.album.model.result.ReplacePhotoResult;

import app.album.AlbumCallback;
import app.http.HttpCallbacks;
import app.http.HttpHelper;
import app.network.model.ApiResponse;
import app.live.main.base.util.ResUtil;
import app.live.main.base.ui.toast.ToastUtil;
import app.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 相册功能控制器
 */

public class AlbumPresenter {
    /**
     * Becomes true once any load returns data, even if filtering leaves the list empty;
     * unsuccessful loads leave it as it was.
     */
    private boolean loaded;
    private AlbumCallback callback;
    private AlbumModelImpl albumModel;

    /**
     * Each presenter owns its own model instance; every success path calls the callback without a
     * null check, so it must be non-null.
     */
    public AlbumPresenter(AlbumCallback callback) {
        albumModel = new AlbumModelImpl();
        this.callback = callback;
    }

    /**
     * @param uid             用户id
     * @param includePending  是否包含等待审核状态的图片
     */
    public void loadAlbum(int uid, boolean includePending) {
        // The subscriber runs when the model emits; a response flagged unsuccessful shows a retry
        // toast and the callback is not invoked.
        albumModel.getAlbum(uid).subscribe(new Action1<ApiResponse<GetAlbumResult>>() {
            @Override
            public void call(ApiResponse<GetAlbumResult> response) {
                if (response.success) {
                    handleResponse(response);
                } else {
                    showNetworkError();
                }
            }

            private void showNetworkError() {
                ToastUtil.show("网络不稳定，请重试");
            }

            private void handleResponse(ApiResponse<GetAlbumResult> response) {
                if (response != null && response.getData() != null) {
                    loaded = true;
                    GetAlbumResult albumResult = response.getData();
                    ArrayList<AlbumItem> imageList = new ArrayList<>();
                    ArrayList<String> photoUrls = new ArrayList<>();

                    // A null pics list still reports an empty list to the callback, so the caller
                    // can clear its display.
                    if (albumResult.pics != null) {
                        for (AlbumItem item : albumResult.pics) {
                            // Keeps items in state 1 and, only when includePending is set, items
                            // in state 0; other states are dropped. For states [1, 0, 2],
                            // includePending false yields one item and true yields two, in server
                            // order.
                            if (item.state == 1 ||
                                    includePending && item.state == 0) {
                                imageList.add(item);
                                photoUrls.add(item.pic);
                            }
                        }
                    }
                    callback.onAlbumLoaded(imageList);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void deletePhoto(int position, int myUid) {
        // Passes position and myUid straight to the model; the callback carries no details, only a
        // signal that the server returned data, so any list update is left to the caller.
        albumModel.deletePhoto(position, myUid).subscribe(new Action1<ApiResponse<DeletePhotoResult>>() {
            @Override
            public void call(ApiResponse<DeletePhotoResult> response) {
                if (response.success) {
                    handleResponse(response);
                } else {
                    showNetworkError();
                }
            }

            private void showNetworkError() {
                ToastUtil.show("网络不稳定，请重试");
            }


            private void handleResponse(ApiResponse<DeletePhotoResult> response) {
                if (response != null && response.getData() != null) {
                    callback.onPhotoDeleted();
                }
            }
        });
    }

    public void addPhoto(final int uid, String uploadUrl, final int source) {
        // Step one uploads the file at uploadUrl; only after the upload's JSON reply names a url
        // does step two register it with the album model, so the model is called only with a url
        // the upload reported.
        HttpHelper.upload(uploadUrl, new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(int code, String result) {
                JSONObject jsonObject = null;
                try {
                    // Unparseable text leaves jsonObject null, which falls through to the failure
                    // toast below.
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // optInt returns 0 when dm_error is absent, so a reply without that key counts as
                // success; an empty url then ends the flow silently, with no toast and no
                // callback.
                if (jsonObject != null && jsonObject.optInt("dm_error") == 0) {
                    try {
                        // Declared final so the subscriber below can pass the same uploaded url to
                        // onPhotoAdded.
                        final String url = jsonObject.optString("url");
                        if (!StringUtils.isEmpty(url)) {
                            albumModel.addPhoto(uid, url, source).subscribe(new Action1<ApiResponse<AddPhotoResult>>() {
                                @Override
                                public void call(ApiResponse<AddPhotoResult> response) {
                                    if (response.success) {
                                        handleResponse(response);
                                    } else {
                                        showUploadError();
                                    }
                                }

                                private void showUploadError() {
                                    ToastUtil.show("上传失败");
                                }

                                private void handleResponse(ApiResponse<AddPhotoResult> response) {
                                    if (response != null && response.getData() != null) {
                                        AddPhotoResult addPhotoResult = response.getData();
                                        // The callback gets the uploaded url together with the
                                        // state the server assigned, the same state field that
                                        // loadAlbum filters on.
                                        callback.onPhotoAdded(url, addPhotoResult.state);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Upload-level failures, whether a bad reply here or a transport error in
                    // onError, share one string resource, separate from the model failure toast.
                    ToastUtil.show(ResUtil.getString(R.string.aq));
                }
            }

            @Override
            public void onError(int code, String result, Throwable exception) {
                ToastUtil.show(ResUtil.getString(R.string.aq));
            }
        });
    }

    public void replacePhoto(final int position, String uploadUrl, final int source) {
        // Follows the same upload-then-register flow as addPhoto, but identifies the album slot by
        // position instead of uid and reports through onPhotoReplaced.
        HttpHelper.upload(uploadUrl, new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(int code, String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Same acceptance rule as in addPhoto: a missing dm_error counts as 0, and an
                // empty url stops the flow without feedback.
                if (jsonObject != null && jsonObject.optInt("dm_error") == 0) {
                    try {
                        final String url = jsonObject.optString("url");
                        if (!StringUtils.isEmpty(url)) {
                            albumModel.replacePhoto(position, url, source).subscribe(new Action1<ApiResponse<ReplacePhotoResult>>() {
                                @Override
                                public void call(ApiResponse<ReplacePhotoResult> response) {
                                    if (response.success) {
                                        handleResponse(response);
                                    } else {
                                        showUploadError();
                                    }
                                }

                                private void showUploadError() {
                                    ToastUtil.show("上传失败");
                                }

                                private void handleResponse(ApiResponse<ReplacePhotoResult> response) {
                                    if (response != null && response.getData() != null) {
                                        ReplacePhotoResult replaceResult = response.getData();
                                        // Reports the new url with the state returned by the
                                        // replace call.
                                        callback.onPhotoReplaced(url, replaceResult.state);
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(ResUtil.getString(R.string.aq));
                }
            }

            @Override
            public void onError(int code, String result, Throwable exception) {
                ToastUtil.show(ResUtil.getString(R.string.aq));
            }
        });
    }
}
