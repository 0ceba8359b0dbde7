package app.main.core.business.live.room.event;

/**
 * Asks the room screen to open its menu.
 */
public class RoomMenuEvent {
}
