package frame.main.core.service.event;

/** Posted on the EventBus to close the screens that listen for it. */
public class CloseActivityEvent {
}
