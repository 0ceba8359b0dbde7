package com.quavatro.cyvozo.mechanism.http;

import java.io.Serializable;

/**
 * The address of a page or request.
 */
public class RequestParams implements Serializable {

    public final String url;

    public RequestParams(String url) {
        this.url = url;
    }
}
