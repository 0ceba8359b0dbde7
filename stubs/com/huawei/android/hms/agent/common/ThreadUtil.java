package com.huawei.android.hms.agent.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the Huawei HMS agent's thread helper (no registry serves the HMS agent): {@code
 * ThreadUtil.INST.excute(runnable)} runs the task on the helper's own background thread, in order.
 */
public final class ThreadUtil {

    public static final ThreadUtil INST = new ThreadUtil();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "hms-agent");
        t.setDaemon(true);
        return t;
    });

    public void excute(Runnable runnable) {
        executor.execute(runnable);
    }
}
