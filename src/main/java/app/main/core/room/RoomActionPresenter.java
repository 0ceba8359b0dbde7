package app.main.core.room;

import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;

/**
 * Room actions confirmed from a sheet: leaving the room.
 */
public class RoomActionPresenter {
    public RoomActionPresenter(RoomActionView view, FromEntity from) {
    }

    public void confirmAction() {
        RoomManager.getInstance().leave();
    }
}
