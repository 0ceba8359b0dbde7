/*
 * Answers role questions for the logged-in uid against the room and admin singletons.
 */
package app.main.core.business.audio.room;

import com.quavatro.cyvozo.business.room.model.AdminManagerImpl;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.mechanism.user.UserManager;

/**
 * The logged-in user's roles in the current room.
 */
public class RoomRoles {
    public static boolean hasOwnerRole() {
        // Owner means RoomManager reports role 1 for this uid.
        return RoomManager.getInstance().getUserRole(UserManager.getInstance().getUid()) == 1;
    }

    public static boolean hasHostRole() {
        RoomManager room = RoomManager.getInstance();
        // Host needs a current live and a host uid equal to the user's uid, so without a live the
        // answer is false.
        return room.currentLive != null && room.hostUid == UserManager.getInstance().getUid();
    }

    public static boolean hasAdminRole() {
        return AdminManagerImpl.getInstance().isAdmin();
    }
}
