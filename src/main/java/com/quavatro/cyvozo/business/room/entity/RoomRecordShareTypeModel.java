package com.quavatro.cyvozo.business.room.entity;

/**
 * What the current share is about: "live" (the room) or "record" (a recording).
 */
public class RoomRecordShareTypeModel {
    private static final RoomRecordShareTypeModel INSTANCE = new RoomRecordShareTypeModel();
    private String shareType = "live";

    public static RoomRecordShareTypeModel getInstance() {
        return INSTANCE;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
