/*
 * Routes a share to one of two SDK paths by target: QQ and Qzone go through a Tencent instance
 * built with the QQ app id, and every other target becomes a WeChat request. onStart reaches the
 * callback before either path runs. The Tencent path copies title, description and url into a
 * Bundle, turns the image into a url or a cached JPEG path, and reports through an IUiListener.
 * The WeChat path builds a media message and reports here only when sendReq refuses it.
 */
package app.live.main.base.share.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.quavatro.cyvozo.base.share.core.ShareTarget;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.live.main.base.share.core.content.ImageShareContent;
import app.live.main.base.share.core.content.ShareContent;
import app.live.main.base.share.core.content.WebShareContent;
import frame.main.core.service.third.qq.QqConfig;

/**
 * Hands share content to the platform SDKs: QQ and Qzone through Tencent, WeChat friends and
 * moments through the WeChat open SDK. The outcome reaches the callback as 200, 201 or 202.
 */
public class ShareManager {

    /**
     * onStart runs before routing, so a listener sees the start even when the WeChat request is
     * refused right after; any target other than QQ or QZONE is sent to WeChat.
     */
    public void share(Activity activity, ShareTarget to, ShareContent content, ShareCallback callback) {
        callback.onStart(to);
        if (to == ShareTarget.QQ || to == ShareTarget.QZONE) {
            shareToTencent(activity, to, content, callback);
        } else {
            shareToWeChat(activity, to, content, callback);
        }
    }

    private void shareToTencent(Activity activity, ShareTarget to, ShareContent content, ShareCallback callback) {
        Bundle params = new Bundle();
        params.putString("title", content.title);
        params.putString("summary", content.description);
        params.putString("targetUrl", content.url);
        String image = null;
        // A web thumbnail is passed on as its url, while an image's bitmap is first written to a
        // cache file, so image ends up as a url, a local path or null.
        if (content instanceof WebShareContent && ((WebShareContent) content).thumbImage != null) {
            image = ((WebShareContent) content).thumbImage.url;
        } else if (content instanceof ImageShareContent && ((ImageShareContent) content).image != null) {
            image = saveLocal(activity, ((ImageShareContent) content).image.bitmap);
        }
        // Maps the SDK outcome to the callback codes: complete gives 200, cancel 201, and error
        // 202 with "errorCode:errorMessage" wrapped in an Exception.
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                callback.onResult(to, 200, null);
            }

            @Override
            public void onError(UiError uiError) {
                callback.onResult(to, 202, new Exception(uiError.errorCode + ":" + uiError.errorMessage));
            }

            @Override
            public void onCancel() {
                callback.onResult(to, 201, null);
            }
        };
        Tencent tencent = Tencent.createInstance(QqConfig.getInstance().getAppId(), activity);
        if (to == ShareTarget.QZONE) {
            // Qzone takes an image-text share with a list of images.
            params.putInt("req_type", 1);
            ArrayList<String> images = new ArrayList<>();
            // With no image, Qzone still receives the imageUrl key, holding an empty list.
            if (image != null) {
                images.add(image);
            }
            params.putStringArrayList("imageUrl", images);
            tencent.shareToQzone(activity, params, listener);
        } else if (content instanceof ImageShareContent) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", image);
            tencent.shareToQQ(activity, params, listener);
        } else {
            params.putInt("req_type", 1);
            params.putString("imageUrl", image);
            tencent.shareToQQ(activity, params, listener);
        }
    }

    private static String saveLocal(Activity activity, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The name comes from the current millis, as in share_<millis>.jpg, written at JPEG
        // quality 90; a null bitmap or any failure while writing returns null instead of a path.
        File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * WeChat answers later through its entry activity (event 50000); only a refused request is
     * reported here.
     */
    private void shareToWeChat(Activity activity, ShareTarget to, ShareContent content, ShareCallback callback) {
        WXMediaMessage message;
        if (content instanceof ImageShareContent) {
            message = new WXMediaMessage(new WXImageObject(((ImageShareContent) content).image.bitmap));
        } else {
            message = new WXMediaMessage(new WXWebpageObject(content.url));
        }
        message.title = content.title;
        message.description = content.description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "share" plus the current millis.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        // WEIXIN maps to the friends session scene, and every other target reaching this method
        // goes to the timeline.
        req.scene = to == ShareTarget.WEIXIN ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // Only a false from sendReq is reported, as 202 with an IllegalStateException; when it
        // returns true nothing is reported from here.
        if (!WXAccount.getInstance(activity).getApi().sendReq(req)) {
            callback.onResult(to, 202, new IllegalStateException("WeChat did not take the request"));
        }
    }
}
