/*
 * Talks to two fans endpoints for a live: notice_info for the counts and notice for sending, each
 * with type push or notify. Every result goes to the attached ShareActionView, whose field the
 * callbacks use directly, so attachView must run before any load or send. Notify info is also
 * copied into FansNotifyManager, which keeps canNotifyFans current.
 */
package app.main.core.business.audio.share.presenter;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.main.core.business.audio.room.FansNotifyManager;
import app.main.core.business.audio.share.ShareActionView;
import app.network.model.ApiResponse;
import lib.main.core.network.url.UrlRoute;

/**
 * Fans push (the host tells the room's fans) and notify (a user tells their own fans): loads the
 * counts for the notice dialog and sends the push.
 */
public class AudioRoomSharePresenter {
    private ShareActionView view;

    public void attachView(ShareActionView view) {
        this.view = view;
    }

    public void loadFansPushInfo(String liveId) {
        // Push info only reaches the view and leaves FansNotifyManager untouched.
        HttpSender.get(new InfoParam("push", liveId), NoticeModel.class).subscribe(this::onInfo);
    }

    public void loadNotifyFansInfo() {
        // Notify info is requested with an empty live id; on success remain and count are stored
        // as the manager's remaining and fans before the view is updated.
        HttpSender.get(new InfoParam("notify", ""), NoticeModel.class).subscribe(response -> {
            if (response.success) {
                FansNotifyManager.getInstance().update(response.getModel().remain, response.getModel().count);
            }
            onInfo(response);
        });
    }

    public void pushLiveToFans(String liveId) {
        send("push", liveId);
    }

    public void notifyFans(String liveId) {
        send("notify", liveId);
    }

    private void onInfo(ApiResponse<NoticeModel> response) {
        NoticeModel model = response.getModel();
        // A missing model turns into zeros: a failed answer with no body reaches the view as
        // success false, status 0, count 0, remaining 0.
        view.updateCountdown(response.success, model == null ? 0 : model.status, model == null ? 0 : model.count, model == null ? 0 : model.remain);
    }

    private void send(String type, String liveId) {
        SendParam param = new SendParam();
        param.type = type;
        param.live_id = liveId;
        HttpSender.post(param, NoticeModel.class).subscribe(response -> {
            // On success the server's message is shown; otherwise the error code and message go to
            // the failure toast.
            if (response.success) {
                view.showToast(response.getModel().message);
            } else {
                view.showFailureToast(response.getErrorCode(), response.errorMessage);
            }
        });
    }

    /** type "push" (fans of the room) or "notify" (the user's own fans). */
    @UrlRoute.Path(urlKey = "App/api/live/fans/notice_info", builder = InkeDefaultURLBuilder.class)
    public static class InfoParam extends ParamEntity {
        public String type;
        public String live_id;

        public InfoParam(String type, String liveId) {
            this.type = type;
            this.live_id = liveId;
        }
    }

    @UrlRoute.Path(urlKey = "App/api/live/fans/notice", builder = InkeDefaultURLBuilder.class)
    public static class SendParam extends ParamEntity {
        public String type;
        public String live_id;
    }

    public static class NoticeModel extends BaseModel {
        /** 1 while a push can be sent. */
        public int status;
        public int count;
        public int remain;
        public String message;
    }
}
