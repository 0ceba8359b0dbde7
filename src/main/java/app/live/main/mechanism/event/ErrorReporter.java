/*
 * A single shared instance that hands what, arg1, arg2 and obj unchanged to EventCenter.sendEvent
 * and keeps no state of its own.
 */
package app.live.main.mechanism.event;

import com.quavatro.cyvozo.mechanism.event.EventCenter;

/**
 * Sends error results (e.g. share failures) as EventCenter events.
 */
public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        EventCenter.getInstance().sendEvent(what, arg1, arg2, obj);
    }
}
