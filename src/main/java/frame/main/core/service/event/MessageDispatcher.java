/*
 * Hands each message's what, arg1, arg2 and obj unchanged to EventCenter.sendEvent. Callers share
 * one instance through getInstance.
 */
package frame.main.core.service.event;

import com.quavatro.cyvozo.mechanism.event.EventCenter;

/**
 * Dispatches messages as EventCenter events.
 */
public class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(int what, int arg1, int arg2, Object obj) {
        EventCenter.getInstance().sendEvent(what, arg1, arg2, obj);
    }
}
