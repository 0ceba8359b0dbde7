package com.quavatro.cyvozo.business.room.model.manager;

import com.quavatro.cyvozo.business.room.model.AdminManagerImpl;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.newshare.template.TemplateManager;

import app.main.core.business.audio.room.FansNotifyManager;
import app.main.core.business.live.report.ReportReasonManager;

/**
 * The room the user is in: its live, creator, mode and host seat. Entering loads what the room's
 * panels show: admins, fans notice counts, report reasons and the share template.
 */
public class RoomManager {
    private static final RoomManager INSTANCE = new RoomManager();

    public LiveModel currentLive;
    public UserModel creator;
    public int roomMode;
    public int hostUid;

    public static RoomManager getInstance() {
        return INSTANCE;
    }

    public static RoomManager ins() {
        return INSTANCE;
    }

    /**
     * Enters a room: its creator holds the host seat until someone else takes it.
     */
    public void enter(LiveModel live) {
        currentLive = live;
        creator = live.creator;
        roomMode = live.mode;
        hostUid = live.creator == null ? 0 : live.creator.id;
        AdminManagerImpl.getInstance().load(live.id);
        FansNotifyManager.getInstance().load();
        ReportReasonManager.getInstance().load();
        TemplateManager.getInstance().load();
    }

    public void leave() {
        currentLive = null;
        creator = null;
        roomMode = 0;
        hostUid = 0;
    }

    public int getRoomMode() {
        return roomMode;
    }

    public String getLiveId() {
        return currentLive == null ? "" : currentLive.id;
    }

    /**
     * 1 owner (the creator), 2 host, 3 admin, 0 anyone else.
     */
    public int getUserRole(int uid) {
        if (creator != null && creator.id == uid) {
            return 1;
        }
        if (hostUid == uid) {
            return 2;
        }
        return AdminManagerImpl.getInstance().isAdmin(uid) ? 3 : 0;
    }
}
