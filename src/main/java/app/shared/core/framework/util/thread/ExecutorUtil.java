package app.shared.core.framework.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for work off the main thread.
 */
public class ExecutorUtil {
    public static final Pool workExecutor = new Pool();

    /** Creates its threads on first use. */
    public static class Pool {
        private ExecutorService executor;

        public synchronized ExecutorService get() {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            return executor;
        }
    }
}
