package com.quavatro.cyvozo.mechanism.route;

/**
 * Where the app was started from when a screen opens without a live main screen; PushUserListActivity
 * sets FROM_PUSH. DMGT.backToMainIfFromPush reads it when such a screen closes.
 */
public class LaunchSource {

    public static final int FROM_PUSH = 2;

    public static int source;

    public static void setSource(int from) {
        source = from;
    }
}
