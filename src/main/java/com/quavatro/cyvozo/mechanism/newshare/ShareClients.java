/*
 * Holds one ShareManager, made when the class loads and returned to every caller.
 */
package com.quavatro.cyvozo.mechanism.newshare;

import app.live.main.base.share.core.ShareManager;

/**
 * The app-wide share client.
 */
public class ShareClients {
    private static final ShareManager GLOBAL = new ShareManager();

    public static ShareManager getGlobalShareClient() {
        return GLOBAL;
    }
}
