package app.live.main.mechanism.share.wechat;

import android.content.Context;

import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import lib.app.common.env.context.GlobalContext;

import live.audio.share.ShareOption;

/**
 * WeChat share settings: the scene of the share in progress (0 friends, 1 moments) and the state
 * of the WeChat app on this phone.
 */
public class ShareSettings {
    private static ShareSettings instance;

    public int scene;

    public static synchronized ShareSettings get(Context context) {
        if (instance == null) {
            instance = new ShareSettings();
        }
        return instance;
    }

    /**
     * 0: WeChat is not installed, -1: it is too old to share to moments, 1: ready.
     */
    public static int getWechatState() {
        IWXAPI api = WXAccount.getInstance(GlobalContext.getContext()).getApi();
        if (!api.isWXAppInstalled()) {
            return 0;
        }
        return api.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT ? -1 : 1;
    }

    /**
     * The scene as an option: its value is 0 for friends and 1 for moments.
     */
    public static ShareOption getShareOption(Context context) {
        ShareSettings settings = get(context);
        return new ShareOption(settings.scene == 1 ? "朋友圈" : "微信好友", settings.scene) {
            @Override
            public void apply() {
                settings.scene = getValue();
            }
        };
    }
}
