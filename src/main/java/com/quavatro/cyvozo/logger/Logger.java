package com.quavatro.cyvozo.logger;

/**
 * Debug log lines, through IKLog.
 */
public class Logger {

    public static void log(String msg) {
        IKLog.d(msg);
    }
}
