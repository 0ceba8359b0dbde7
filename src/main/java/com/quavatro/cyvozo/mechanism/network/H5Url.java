package com.quavatro.cyvozo.mechanism.network;

import lib.core.app.url.UrlResolver;

/**
 * The app's web pages, under the base URL setting.
 */
public enum H5Url {
    LOGIN_HELP("h5/login_help"),
    ROOM_GIFT_RECORD("h5/room_gift_record");

    private final String path;

    H5Url(String path) {
        this.path = path;
    }

    public String getUrl() {
        return UrlResolver.resolve(path);
    }
}
