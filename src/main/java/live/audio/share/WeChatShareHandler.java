/*
 * Maps WeChat share results to tracking and reporting. handleMessage reads the stored share option
 * to tell whether the share went to friends or to the timeline. It then tracks the result under
 * "weixin" or "weixin_zone". For successes that are not record shares, it also reports the result
 * and resets the shared share type to "live". setClosed(true) mutes all later results.
 */
package live.audio.share;

import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment;
import com.quavatro.cyvozo.business.room.entity.RoomRecordShareTypeModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import app.live.main.business.room.stats.ShareReporter;
import app.live.main.mechanism.share.wechat.ShareSettings;

public class WeChatShareHandler extends BaseShareHandler {
    /**
     * When true, handleMessage returns at once, before it touches the fragment.
     */
    public boolean closed;

    /**
     * Recomputed on each message from the share option; it is also the channel passed to
     * reportShare.
     */
    public String shareChannel = "wechat_friends";

    public WeChatShareHandler(AudioLiveRoomBaseFragment vc) {
        super(vc);
    }

    /**
     * Attributes the result to the fragment's live, else RoomManager's current live and creator,
     * else ids "0"; nothing is tracked without a fragment.
     */
    public void trackShare(String platform, String status, String errMsg) {
        if (fragment == null) return;
        LiveModel mLive = fragment.getLiveModel();
        if (mLive == null) {
            if (RoomManager.ins().currentLive != null) {
                ShareTracker.trackShareResult(status, errMsg, RoomManager.ins().currentLive.id, "" + RoomManager.ins().creator.id, platform);
            } else {
                ShareTracker.trackShareResult(status, errMsg, "0", "0", platform);
            }
        } else {
            ShareTracker.trackShareResult(status, errMsg, mLive.id, mLive.creator.id + "", platform);
        }
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    @Override
    public void handleMessage(int what, int result, int code, Object info) {
        if (closed) return;

        // The channel comes from the saved option rather than from the message: selected value 1
        // means timeline, and 0 or any other value means friends.
        int selectedValue = ShareSettings.getShareOption(fragment.getActivity()).selectedValue;
        switch (selectedValue) {
            case 0:
                shareChannel = "wechat_friends";
                break;
            case 1:
                shareChannel = "wechat_timeline";
                break;
            default:
                shareChannel = "wechat_friends";
                break;
        }

        boolean isWeChatFriends = shareChannel.equals("wechat_friends");

        // Codes -1, -3 and -5 are only tracked, using the error constant's name as text; codes 3,
        // 2 and 4 are also passed to reportShare. Unlisted codes do nothing.
        switch (result) {
            case -1:
                trackShare(isWeChatFriends ? "weixin" : "weixin_zone", "-1", "BaseResp.ErrCode.ERR_COMM");
                break;
            case -3:
                trackShare(isWeChatFriends ? "weixin" : "weixin_zone", "-1", "BaseResp.ErrCode.ERR_SENT_FAILED");
                break;
            case -5:
                trackShare(isWeChatFriends ? "weixin" : "weixin_zone", "-1", "BaseResp.ErrCode.ERR_UNSUPPORT");
                break;
            case 3: // auth failed
                reportShare(shareChannel, String.valueOf(info), "status_" + code);
                trackShare(isWeChatFriends ? "weixin" : "weixin_zone", "-1", "分享授权失败");
                break;
            case 2: // 取消不提示
                reportShare(shareChannel, String.valueOf(info), "status_" + code);
                trackShare(isWeChatFriends ? "weixin" : "weixin_zone", "-1", "分享取消");
                break;
            case 1: // success
                trackShare(isWeChatFriends ? "weixin" : "weixin_zone", "0", "");

                String shareType = RoomRecordShareTypeModel.getInstance().getShareType();
                // A record share returns after tracking, which skips ShareReporter, the reset and
                // reportShare.
                if ("record".equals(shareType)) return;
                // ShareReporter uses the labels "wechat" and "moments", unlike the "weixin" and
                // "weixin_zone" labels used for tracking.
                ShareReporter.trackShareSuccess(isWeChatFriends ? "wechat" : "moments", shareType);
                RoomRecordShareTypeModel.getInstance().setShareType("live");
                reportShare(shareChannel, String.valueOf(info), "status_" + code);


                break;
            case 4: // unknown failure
                reportShare(shareChannel, String.valueOf(info), "status_" + code);
                trackShare(isWeChatFriends ? "weixin" : "weixin_zone", "-1", "分享失败-原因未知");
                break;
        }
    }
}
