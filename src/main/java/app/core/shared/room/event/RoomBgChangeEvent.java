package app.core.shared.room.event;

import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

/**
 * Posted on EventBus when the room's announcement edit changed it.
 */
public class RoomBgChangeEvent {
    public final RoomBgInfo bgInfo;

    public RoomBgChangeEvent(RoomBgInfo bgInfo) {
        this.bgInfo = bgInfo;
    }
}
