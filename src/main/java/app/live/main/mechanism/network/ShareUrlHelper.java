package app.live.main.mechanism.network;

import com.galleza.meetstar.R;

import app.live.main.base.util.ResUtil;
import com.quavatro.cyvozo.mechanism.user.UserManager;
import app.main.core.service.AppConfig;

/**
 * Common parts of share links and the platform names of the share sheet.
 */
public class ShareUrlHelper {
    /**
     * The parameters every share link carries, without a leading "&".
     */
    public static String getUrlParams() {
        return "uid=" + UserManager.getInstance().getUid() + "&source=" + AppConfig.getInstance().getSource();
    }

    /**
     * The share sheet title for a template platform key ("" for unknown keys).
     */
    public static String getPlatformTitle(String platform) {
        if ("qq".equals(platform)) {
            return ResUtil.getString(R.string.a49);
        } else if ("weixin".equals(platform)) {
            return ResUtil.getString(R.string.a58);
        } else if ("qq_zone".equals(platform)) {
            return ResUtil.getString(R.string.a4_);
        } else if ("friend_circle".equals(platform)) {
            return ResUtil.getString(R.string.a3u);
        }
        return "";
    }
}
