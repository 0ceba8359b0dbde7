package com.quavatro.cyvozo.mechanism.thirdpart.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's WeChat connection (the WeChat open SDK): login asks WeChat for an auth code, which
 * WeChat hands to the app's WXEntryActivity.
 */
public class WXAccount {
    /** The WeChat app id this build is registered with. */
    public static final String APP_ID = "wx0cyvozo0000001";
    private static WXAccount instance;
    private final IWXAPI api;

    private WXAccount(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static synchronized WXAccount getInstance(Context context) {
        if (instance == null) {
            instance = new WXAccount(context);
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public boolean isInstalled() {
        return api.isWXAppInstalled();
    }

    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    /** Lets go of WeChat; the next getInstance connects anew. */
    public void release() {
        api.unregisterApp();
        api.detach();
        synchronized (WXAccount.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
