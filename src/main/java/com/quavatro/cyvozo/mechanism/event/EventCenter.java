/*
 * A process-wide map from event number to handlers. sendEvent can be called from any thread; it
 * ends up calling each handler for that number on the main thread, in registration order.
 */
package com.quavatro.cyvozo.mechanism.event;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers events by their number (what) to the handlers registered for it, on the main thread.
 */
public class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();
    private final Map<Integer, List<MessageHandler>> handlers = new ConcurrentHashMap<>();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void register(int what, MessageHandler handler) {
        // computeIfAbsent creates the list at most once per number even when registers race. The
        // copy-on-write list lets handlers unregister during a delivery without breaking the loop.
        List<MessageHandler> list = handlers.computeIfAbsent(what, k -> new CopyOnWriteArrayList<>());
        // Registering the same handler twice for one number keeps one entry, so it is called once
        // per event.
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public void unregister(int what, MessageHandler handler) {
        List<MessageHandler> list = handlers.get(what);
        if (list != null) {
            list.remove(handler);
        }
    }

    public void sendEvent(final int what, final int arg1, final int arg2, final Object obj) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the call re-posts itself and returns, so delivery happens later,
            // not before sendEvent returns.
            new Handler(Looper.getMainLooper()).post(() -> sendEvent(what, arg1, arg2, obj));
            return;
        }
        List<MessageHandler> list = handlers.get(what);
        // With no handlers for a number, the event is dropped.
        if (list != null) {
            for (MessageHandler handler : list) {
                handler.handleMessage(what, arg1, arg2, obj);
            }
        }
    }
}
