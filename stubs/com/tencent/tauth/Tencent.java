package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the Tencent QQ open SDK (com.tencent.tauth; no registry serves it). login opens
 * AuthActivity, the SDK's authorisation screen, which answers with openid, access_token and
 * expires_in derived from the app id and the device; the app hands that result to
 * onActivityResultData, which calls the listener as the real SDK does.
 */
public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    private final String appId;
    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(new Intent(activity, AuthActivity.class)
                .putExtra("client_id", appId).putExtra("scope", scope), REQUEST_LOGIN);
        return 0;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        String response = data.getStringExtra("key_response");
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException | NullPointerException e) {
            listener.onError(new UiError(-4, "bad response", response));
        }
        return true;
    }

    /**
     * Shares to QQ. With no QQ app to hand over to, the share completes at once when the bundle
     * holds what QQ needs: a target url and title for a web share (req_type 1), a local image for
     * an image share (req_type 5); else the listener gets error -6 as the SDK reports bad params.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        boolean image = params.getInt("req_type", 1) == 5;
        answerShare(image ? has(params, "imageLocalUrl") : has(params, "targetUrl") && has(params, "title"), listener);
    }

    /** Shares to Qzone: needs a target url and a title. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerShare(has(params, "targetUrl") && has(params, "title"), listener);
    }

    private static boolean has(Bundle params, String key) {
        String value = params.getString(key);
        return value != null && !value.isEmpty();
    }

    private void answerShare(boolean valid, IUiListener listener) {
        if (!valid) {
            listener.onError(new UiError(-6, "传入参数有误!", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("appid", appId));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
