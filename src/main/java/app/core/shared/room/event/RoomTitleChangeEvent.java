package app.core.shared.room.event;

/**
 * Posted on EventBus when the room's announcement edit changed it.
 */
public class RoomTitleChangeEvent {
    public final String title;

    public RoomTitleChangeEvent(String title) {
        this.title = title;
    }
}
