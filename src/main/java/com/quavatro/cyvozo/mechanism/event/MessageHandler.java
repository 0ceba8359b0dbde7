package com.quavatro.cyvozo.mechanism.event;

/**
 * Receives the EventCenter events it is registered for.
 */
public interface MessageHandler {
    void handleMessage(int what, int arg1, int arg2, Object obj);
}
