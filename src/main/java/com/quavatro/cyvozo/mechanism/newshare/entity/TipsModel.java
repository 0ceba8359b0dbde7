package com.quavatro.cyvozo.mechanism.newshare.entity;

/**
 * A text of the share template, by type (e.g. "title_block").
 */
public class TipsModel {
    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
