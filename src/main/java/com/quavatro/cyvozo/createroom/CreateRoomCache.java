package com.quavatro.cyvozo.createroom;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/** The room the user created last, kept until the next creation. */
public class CreateRoomCache {

    private static final CreateRoomCache INSTANCE = new CreateRoomCache();

    private LiveModel liveModel;

    public static CreateRoomCache getInstance() {
        return INSTANCE;
    }

    public LiveModel getLiveModel() {
        return liveModel;
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }
}
