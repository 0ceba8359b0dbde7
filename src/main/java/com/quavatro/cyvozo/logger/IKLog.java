/*
 * Android log calls under one tag that join the message and each extra argument with single
 * spaces.
 */
package com.quavatro.cyvozo.logger;

import android.util.Log;

/**
 * Log lines under the tag "IKLog": the message, then any further arguments.
 */
public class IKLog {
    private static final String TAG = "IKLog";

    /**
     * For example, text("load", 3, null) gives "load 3 null", and a null msg prints as "null".
     */
    private static String text(String msg, Object... args) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }

    public static void d(String msg, Object... args) {
        Log.d(TAG, text(msg, args));
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, text(msg, args));
    }

    /**
     * The throwable's stack trace goes into the log entry after the text.
     */
    public static void e(Throwable t, String msg, Object... args) {
        Log.e(TAG, text(msg, args), t);
    }
}
