package com.quavatro.cyvozo.mechanism.servicecenter.webservice;

import com.quavatro.cyvozo.mechanism.http.RequestParams;

import java.io.Serializable;

/**
 * What InKeWebActivity shows: the page url, its title, whether the logged-in account's uid and
 * session are added to the url, and whether long presses reach the page.
 */
public class WebKitParam implements Serializable {

    public String url;
    public String title = "";
    public boolean withAccount = true;
    public boolean canLongClick = true;

    public WebKitParam(String url) {
        this.url = url;
    }

    public WebKitParam(String url, boolean withAccount) {
        this.url = url;
        this.withAccount = withAccount;
    }

    public WebKitParam(String url, boolean withAccount, String title) {
        this(url, withAccount);
        this.title = title;
    }

    public WebKitParam(String title, RequestParams params) {
        this.url = params.url;
        this.title = title;
    }
}
