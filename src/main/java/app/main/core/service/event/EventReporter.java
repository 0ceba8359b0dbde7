/*
 * A single shared instance that passes its four arguments unchanged to EventCenter.sendEvent,
 * forwarding exactly as ErrorReporter does.
 */
package app.main.core.service.event;

import com.quavatro.cyvozo.mechanism.event.EventCenter;

/**
 * Reports results (e.g. share results) as EventCenter events.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(int what, int arg1, int arg2, Object obj) {
        EventCenter.getInstance().sendEvent(what, arg1, arg2, obj);
    }
}
