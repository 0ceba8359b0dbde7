package com.quavatro.cyvozo.common.plugin.model;

import java.io.Serializable;

/**
 * Where the user came from (a page or entry point), passed along when a room is created or
 * entered and reported in tracking.
 */
public class FromEntity implements Serializable {

    private final String from;

    public FromEntity(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
