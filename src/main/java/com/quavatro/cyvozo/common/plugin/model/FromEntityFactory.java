/*
 * Builds FromEntity tags from a page prefix: HOME.forCreateRoom() gives "home_create_room",
 * forEnterRoom() gives "home_enter_room", and each call returns a new object.
 */
package com.quavatro.cyvozo.common.plugin.model;

/**
 * The pages rooms are created or entered from.
 */
public enum FromEntityFactory {
    HOME("home");

    private final String page;

    FromEntityFactory(String page) {
        this.page = page;
    }

    public FromEntity forCreateRoom() {
        return new FromEntity(page + "_create_room");
    }

    public FromEntity forEnterRoom() {
        return new FromEntity(page + "_enter_room");
    }
}
