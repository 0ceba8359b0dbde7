/*
 * Turns QQ share results into tracking events and toasts. The share path delivers a result code to
 * handleMessage, which calls trackShare to log a share result against the current room. For shares
 * that are not record shares, it also reports success and resets the shared share type to "live".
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

public class QqShareHandler extends BaseShareHandler {

    public QqShareHandler(AudioLiveRoomBaseFragment vc) {
        super(vc);
    }

    /**
     * Picks the room to attribute the result to: the fragment's live model, else RoomManager's
     * current live with its creator, else ids "0" and "0". Without a fragment nothing is tracked.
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
        // Only results 1, 2 and 4 are handled and any other code is ignored; status "0" marks
        // success and "-1" marks failure.
        switch (result) {
            case 1: //success
                trackShare("qq", "0", "");
                String shareType = RoomRecordShareTypeModel.getInstance().getShareType();
                // A record share stops here, so it gets no ShareReporter call, no reset of the
                // share type, no reportShare and no toast.
                if ("record".equals(shareType)) return;
                ShareReporter.trackShareSuccess("qq", shareType);
                RoomRecordShareTypeModel.getInstance().setShareType("live");
                reportShare("qq", String.valueOf(info), "status_" + code);

                ToastUtil.show(ResUtil.getString(R.string.a4s));
                break;
            case 2: //cancel
                reportShare("qq", String.valueOf(info), "status_" + code);
                trackShare("qq", "-1", "分享取消");
                ToastUtil.show(ResUtil.getString(R.string.a3i));
                break;
            case 4: //error
                reportShare("qq", String.valueOf(info), "status_" + code);
                trackShare("qq", "-1", "分享失败-原因未知");
                break;
        }
    }
}
