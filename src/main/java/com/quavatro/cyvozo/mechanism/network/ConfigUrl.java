package com.quavatro.cyvozo.mechanism.network;

import lib.core.app.url.UrlResolver;

/**
 * Configured address prefixes under the base URL setting: IMAGE is put before relative image
 * paths ("a/b.jpg" becomes IMAGE + "a/b.jpg").
 */
public enum ConfigUrl {
    IMAGE("img/");

    private final String path;

    ConfigUrl(String path) {
        this.path = path;
    }

    public String getUrl() {
        return UrlResolver.resolve(path);
    }
}
