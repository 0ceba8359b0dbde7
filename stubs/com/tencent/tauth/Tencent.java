package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
}
