/*
 * Holds the room's live model, entering the room through RoomManager whenever one is set. It also
 * ties three share handlers to EventCenter for the fragment's lifetime: each is registered under
 * its event id in onCreate and removed with the same id in onDestroy.
 */
package com.quavatro.cyvozo.business.audio.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.event.EventCenter;

import live.audio.share.BaseShareHandler;
import live.audio.share.QqShareHandler;
import live.audio.share.QzoneShareHandler;
import live.audio.share.WeChatShareHandler;

/**
 * Base of an audio room screen: enters its live and, while it lives, takes the share results
 * (50000 WeChat, 50002 QQ, 50003 Qzone) with the share handlers.
 */
public class AudioLiveRoomBaseFragment extends Fragment {
    public LiveModel liveModel;
    /**
     * Each handler is built once with this fragment and kept final, because unregister must be
     * given the very instance that was registered.
     */
    private final BaseShareHandler weChatHandler = new WeChatShareHandler(this);
    private final BaseShareHandler qqHandler = new QqShareHandler(this);
    private final BaseShareHandler qzoneHandler = new QzoneShareHandler(this);

    public LiveModel getLiveModel() {
        return liveModel;
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
        RoomManager.getInstance().enter(liveModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCenter.getInstance().register(50000, weChatHandler);
        EventCenter.getInstance().register(50002, qqHandler);
        EventCenter.getInstance().register(50003, qzoneHandler);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops share events from reaching the handlers of a
        // fragment that is being torn down.
        EventCenter.getInstance().unregister(50000, weChatHandler);
        EventCenter.getInstance().unregister(50002, qqHandler);
        EventCenter.getInstance().unregister(50003, qzoneHandler);
        super.onDestroy();
    }
}
