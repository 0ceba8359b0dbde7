package com.quavatro.cyvozo.mechanism.network;

import lib.core.app.url.UrlResolver;

/**
 * The agreement pages, under the base URL setting.
 */
public enum HtmlUrl {
    URL_PRIVACY("h5/privacy"),
    URL_SECRET("h5/secret");

    private final String path;

    HtmlUrl(String path) {
        this.path = path;
    }

    public String getUrl() {
        return UrlResolver.resolve(path);
    }
}
