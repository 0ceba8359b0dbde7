/*
 * Static entry points that send a room to QQ, Qzone, WeChat friends or WeChat moments. Each
 * forwards the activity, the live, its id, the listener and the manager to the matching
 * ShareHelper method, with false as the last argument.
 */
package app.main.core.business.audio.share;

import android.app.Activity;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import app.live.main.base.share.core.ShareManager;
import app.main.core.base.share.handler.ShareHandler;
import live.audio.share.ShareHelper;

/**
 * The room's share actions, built by ShareHelper.
 */
public class AudioRoomSharer {
    public static void shareToQq(Activity activity, LiveModel live, String enter, ShareHandler.Listener listener, ShareManager manager, String source) {
        // live must not be null, because live.id is read to build the call.
        ShareHelper.shareToQq(activity, live, live.id, listener, manager, false);
    }

    public static void shareToQzone(Activity activity, LiveModel live, String enter, ShareHandler.Listener listener, ShareManager manager, String source) {
        ShareHelper.shareToQzone(activity, live, live.id, listener, manager, false);
    }

    public static void shareToWeixin(Activity activity, LiveModel live, String enter, ShareHandler.Listener listener, ShareManager manager, String source) {
        ShareHelper.shareToWechat(activity, live, live.id, listener, manager, false);
    }

    public static void shareToWeixinMoment(Activity activity, LiveModel live, String enter, ShareHandler.Listener listener, ShareManager manager, String source) {
        ShareHelper.shareToWechatMoments(activity, live, live.id, listener, manager, false);
    }

}
