package lib.core.app.base.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/**
 * The shared thread pool for network work, made on first use.
 */
public class ThreadPools {
    private static ExecutorService pool;

    public static final Supplier<ExecutorService> executor = () -> {
        synchronized (ThreadPools.class) {
            if (pool == null) {
                pool = Executors.newCachedThreadPool();
            }
            return pool;
        }
    };
}
