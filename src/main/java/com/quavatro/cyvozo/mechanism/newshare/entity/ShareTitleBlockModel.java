package com.quavatro.cyvozo.mechanism.newshare.entity;

/**
 * The share sheet's activity entry: an image that opens a url.
 */
public class ShareTitleBlockModel {
    public String img;
    public String url;
}
