package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the Tencent QQ SDK's authorisation screen: the user's QQ account on this device
 * authorises the app at once. openid is fixed per app and device, the token per openid and app.
 */
public class AuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the QQ SDK, whose token comes back from QQ, this stub asks nothing and makes
        // openid and access_token itself from the device id and app id.
        String appId = getIntent().getStringExtra("client_id");
        String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String openId = md5((device == null ? Build.FINGERPRINT : device) + "#" + appId);
        try {
            JSONObject response = new JSONObject()
                    .put("ret", 0)
                    .put("openid", openId)
                    .put("access_token", md5(openId + "#" + appId + "#token"))
                    .put("expires_in", "7776000");
            setResult(RESULT_OK, new Intent().putExtra("key_action", "action_login")
                    .putExtra("key_response", response.toString()));
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
