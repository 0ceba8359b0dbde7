/*
 * Builds share content for the live room and hands it to a ShareManager. A link share combines a
 * fixed title, a description from the room's show id, the room's share address with the sharer
 * uid, a channel tag and common URL params, and the creator portrait as its thumbnail. A bitmap
 * share wraps an image instead. The WeChat and moments paths first check
 * ShareSettings.getWechatState; on -1 or 0 they only show a toast and send an error report instead
 * of sharing.
 */
package live.audio.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galleza.meetstar.R;
import com.quavatro.cyvozo.base.share.core.ShareTarget;
import com.quavatro.cyvozo.base.share.core.shareparam.ShareImage;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.network.ConfigUrl;

import app.live.main.base.share.core.ShareCallback;
import app.live.main.base.share.core.ShareManager;
import app.live.main.base.share.core.content.ImageShareContent;
import app.live.main.base.share.core.content.ShareContent;
import app.live.main.base.share.core.content.WebShareContent;
import app.live.main.base.ui.toast.ToastUtil;
import app.live.main.base.util.ResUtil;
import app.live.main.mechanism.event.ErrorReporter;
import app.live.main.mechanism.network.ShareUrlHelper;
import app.live.main.mechanism.share.wechat.ShareSettings;
import com.quavatro.cyvozo.mechanism.user.UserManager;

public class ShareHelper {
    /**
     * Every share method in this class goes through here, so the ShareManager and callback passed
     * in decide how the result comes back.
     */
    public static void shareTo(Activity activity, ShareTarget to, ShareContent content, ShareCallback callback, ShareManager shareManager) {
        shareManager.share(activity, to, content, callback);
    }

    /**
     * Formats string resource a4t with the room's show_id; mLive must be non-null.
     */
    public static String getShareTitle(LiveModel mLive) {
        return ResUtil.getFormatString(R.string.a4t, mLive.show_id);
    }

    /**
     * Relative portrait paths get the image host prefix: "a/b.jpg" becomes ConfigUrl.IMAGE's URL
     * followed by "a/b.jpg", while anything starting with "http" is kept as is. The portrait must
     * be non-null here.
     */
    public static String getShareImageUrl(LiveModel mLive) {
        String shareImageUrl = mLive.creator.portrait;
        if (!shareImageUrl.startsWith("http")) {
            shareImageUrl = ConfigUrl.IMAGE.getUrl().concat(shareImageUrl);
        }
        return shareImageUrl;
    }

    public static void shareToQq(Activity activity, LiveModel mLive, String liveId, ShareCallback shareCallback, ShareManager shareManager, boolean withSign) {
        String title = ResUtil.getString(R.string.a50);
        String description = getShareTitle(mLive);
        // share_addr must already carry a query string, because the sharer params are appended
        // with "&". The result ends with share_from=qq and then the params from ShareUrlHelper.
        String url = mLive.share_addr + "&share_uid=" + UserManager.getInstance().getUid()
                + "&share_from=" + "qq" + "&" + ShareUrlHelper.getUrlParams();
        String portrait = mLive.creator.portrait;
        // Same prefix rule as getShareImageUrl, but a null portrait passes through as a null
        // thumbnail URL instead of throwing.
        String shareImageUrl = portrait != null && !portrait.startsWith("http")
                ? ConfigUrl.IMAGE.getUrl().concat(portrait) : portrait;
        WebShareContent content = new WebShareContent(title, description, url);
        content.setThumbImage(new ShareImage(shareImageUrl));
        shareTo(activity, ShareTarget.QQ, content, shareCallback, shareManager);
    }

    /**
     * Same link as the QQ share, but tagged share_from=qzone and sent to ShareTarget.QZONE. It
     * relies on getShareImageUrl, so a null portrait is not tolerated.
     */
    public static void shareToQzone(Activity activity, LiveModel mLive, String liveId, ShareCallback shareCallback, ShareManager shareManager, boolean withSign) {
        String title = ResUtil.getString(R.string.a50);
        String description = getShareTitle(mLive);
        String url = mLive.share_addr + "&share_uid=" + UserManager.getInstance().getUid()
                + "&share_from=" + "qzone" + "&" + ShareUrlHelper.getUrlParams();
        String shareImageUrl = getShareImageUrl(mLive);
        WebShareContent content = new WebShareContent(title, description, url);
        content.setThumbImage(new ShareImage(shareImageUrl));
        shareTo(activity, ShareTarget.QZONE, content, shareCallback, shareManager);
    }

    /**
     * Friend-chat link share, tagged share_from=wechat and sent to WEIXIN.
     */
    public static void shareToWechat(Activity activity, LiveModel mLive, String liveId, ShareCallback shareCallback, ShareManager shareManager, boolean withSign) {
        String title = ResUtil.getString(R.string.a50);
        String description = getShareTitle(mLive);
        String url = mLive.share_addr + "&share_uid=" + UserManager.getInstance().getUid()
                + "&share_from=" + "wechat" + "&" + ShareUrlHelper.getUrlParams();
        // States -1 and 0 both show toast a3z and send error 50000, with a message saying the
        // operation is unsupported or the app is not installed; every other state goes on to
        // share.
        switch (ShareSettings.getWechatState()) {
            case -1:
                ToastUtil.show(ResUtil.getString(R.string.a3z));
                ErrorReporter.getInstance().sendMessage(50000, 4, 0, "微信不支持此操作");
                break;
            case 0:
                ToastUtil.show(ResUtil.getString(R.string.a3z));
                ErrorReporter.getInstance().sendMessage(50000, 4, 0, "微信没有安装");
                break;
            default:
                String shareImageUrl = getShareImageUrl(mLive);
                WebShareContent content = new WebShareContent(title, description, url);
                content.setThumbImage(new ShareImage(shareImageUrl));
                shareTo(activity, ShareTarget.WEIXIN, content, shareCallback, shareManager);
                break;
        }
    }

    /**
     * Moments link share, tagged share_from=moments and sent to WEIXIN_MONMENT after the same
     * WeChat state check.
     */
    public static void shareToWechatMoments(Activity activity, LiveModel mLive, String liveId, ShareCallback shareCallback, ShareManager shareManager, boolean withSign) {
        String title = ResUtil.getString(R.string.a50);
        getShareTitle(mLive);
        String url = mLive.share_addr + "&share_uid=" + UserManager.getInstance().getUid()
                + "&share_from=" + "moments" + "&" + ShareUrlHelper.getUrlParams();
        switch (ShareSettings.getWechatState()) {
            case -1:
                ToastUtil.show(ResUtil.getString(R.string.a3z));
                ErrorReporter.getInstance().sendMessage(50000, 4, 0, "微信不支持此操作");
                break;
            case 0:
                ToastUtil.show(ResUtil.getString(R.string.a3z));
                ErrorReporter.getInstance().sendMessage(50000, 4, 0, "微信没有安装");
                break;
            default:
                String shareImageUrl = getShareImageUrl(mLive);
                // moments uses the title as description as well
                WebShareContent content = new WebShareContent(title, title, url);
                content.setThumbImage(new ShareImage(shareImageUrl));
                shareTo(activity, ShareTarget.WEIXIN_MONMENT, content, shareCallback, shareManager);
                break;
        }
    }

    // share bitmap
    public static void shareBitmapToWechat(Activity activity, ShareCallback shareCallback, ShareManager shareManager, Bitmap bitmap) {
        // Shares a raw bitmap to a WeChat chat after the same state check as the link shares; no
        // title or link is attached.
        switch (ShareSettings.getWechatState()) {
            case -1:
                ToastUtil.show(ResUtil.getString(R.string.a3z));
                ErrorReporter.getInstance().sendMessage(50000, 4, 0, "微信不支持此操作");
                break;
            case 0:
                ToastUtil.show(ResUtil.getString(R.string.a3z));
                ErrorReporter.getInstance().sendMessage(50000, 4, 0, "微信没有安装");
                break;
            default:
                ImageShareContent content = new ImageShareContent();
                content.setImage(new ShareImage(bitmap));
                shareTo(activity, ShareTarget.WEIXIN, content, shareCallback, shareManager);
                break;
        }
    }

    /**
     * Bitmap version for moments, gated by the same WeChat state check.
     */
    public static void shareBitmapToWechatMoments(Activity activity, ShareCallback shareCallback, ShareManager shareManager, Bitmap bitmap) {
        switch (ShareSettings.getWechatState()) {
            case -1:
                ToastUtil.show(ResUtil.getString(R.string.a3z));
                ErrorReporter.getInstance().sendMessage(50000, 4, 0, "微信不支持此操作");
                break;
            case 0:
                ToastUtil.show(ResUtil.getString(R.string.a3z));
                ErrorReporter.getInstance().sendMessage(50000, 4, 0, "微信没有安装");
                break;
            default:
                ImageShareContent content = new ImageShareContent();
                content.setImage(new ShareImage(bitmap));
                shareTo(activity, ShareTarget.WEIXIN_MONMENT, content, shareCallback, shareManager);
                break;
        }
    }

    /**
     * QQ bitmap shares have no installed check; the ShareManager gets the image directly.
     */
    public static void shareBitmapToQq(Activity activity, ShareCallback shareCallback, ShareManager shareManager, Bitmap bitmap) {
        ImageShareContent content = new ImageShareContent();
        content.setImage(new ShareImage(bitmap));
        shareTo(activity, ShareTarget.QQ, content, shareCallback, shareManager);
    }

    public static void shareBitmapToQzone(Activity activity, ShareCallback shareCallback, ShareManager shareManager, Bitmap bitmap) {
        String title = ResUtil.getString(R.string.a50);
        // Qzone image content gets the a50 title, an empty description and a fixed link, unlike
        // the bare image contents used for QQ and WeChat.
        ImageShareContent content = new ImageShareContent(title, "", "https://app.example/");
        content.setImage(new ShareImage(bitmap));
        shareTo(activity, ShareTarget.QZONE, content, shareCallback, shareManager);
    }

}
