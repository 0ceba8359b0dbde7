package com.quavatro.cyvozo.mechanism.http.build;

import com.quavatro.cyvozo.mechanism.user.UserManager;

import java.util.Map;

import lib.core.app.url.UrlResolver;

/**
 * Builds a request's URL: base URL + urlKey, with the common parameters uid and session.
 */
public class InkeDefaultURLBuilder {

    public String buildUrl(String urlKey) {
        return UrlResolver.resolve(urlKey);
    }

    public void addCommonParams(Map<String, String> params) {
        UserManager user = UserManager.getInstance();
        params.put("uid", String.valueOf(user.getUid()));
        params.put("session", user.getSession() == null ? "" : user.getSession());
    }
}
