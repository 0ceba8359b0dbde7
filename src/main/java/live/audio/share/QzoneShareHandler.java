/*
 * Turns Qzone share results into tracking events and toasts, using the same room lookup as the QQ
 * handler. The platform label differs per sink: "qq_zone" for tracking, "qzone" for ShareReporter
 * and "qqzone" for reportShare.
 */
package live.audio.share;

import com.galleza.meetstar.R;
import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment;
import com.quavatro.cyvozo.business.room.entity.RoomRecordShareTypeModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import app.live.main.base.ui.toast.ToastUtil;
import app.live.main.base.util.ResUtil;
import app.live.main.business.room.stats.ShareReporter;

public class QzoneShareHandler extends BaseShareHandler {

    public QzoneShareHandler(AudioLiveRoomBaseFragment vc) {
        super(vc);
    }

    /**
     * Attributes the result to the fragment's live, else RoomManager's current live and creator,
     * else ids "0"; it is skipped when there is no fragment.
     */
    public void trackShare(String target, String status, String fail) {
        if (fragment == null) return;
        LiveModel mLive = fragment.getLiveModel();
        if (mLive == null) {
            if (RoomManager.ins().currentLive != null) {
                ShareTracker.trackShareResult(status, fail, RoomManager.ins().currentLive.id, "" + RoomManager.ins().creator.id, target);
            } else {
                ShareTracker.trackShareResult(status, fail, "0", "0", target);
            }
        } else {
            ShareTracker.trackShareResult(status, fail, mLive.id, mLive.creator.id + "", target);
        }
    }

    @Override
    public void handleMessage(int what, int result, int code, Object info) {
        // Unlike the QQ handler, each branch shows its toast first. A record share therefore still
        // sees the success toast, and errors get their own message (a3r).
        switch (result) {
            case 1: //success
                ToastUtil.show(ResUtil.getString(R.string.a4s));
                trackShare("qq_zone", "0", "");
                String shareType = RoomRecordShareTypeModel.getInstance().getShareType();
                // Record shares return before ShareReporter, the reset to "live" and reportShare.
                if ("record".equals(shareType)) return;
                ShareReporter.trackShareSuccess("qzone", shareType);
                RoomRecordShareTypeModel.getInstance().setShareType("live");
                reportShare("qqzone", String.valueOf(info), "status_" + code);

                break;
            case 2: //cancel
                ToastUtil.show(ResUtil.getString(R.string.a3i));
                reportShare("qqzone", String.valueOf(info), "status_" + code);
                trackShare("qq_zone", "-1", "分享取消");
                break;
            case 4: //error
                ToastUtil.show(ResUtil.getString(R.string.a3r));
                reportShare("qqzone", String.valueOf(info), "status_" + code);
                trackShare("qq_zone", "-1", "分享失败-原因未知");
                break;
        }
    }
}
