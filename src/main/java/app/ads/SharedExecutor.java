/*
 * Creates one process-wide cached thread pool on first request and returns that same instance to
 * every caller.
 */
package app.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SharedExecutor {

    private static volatile ExecutorService executor;

    public static ExecutorService getExecutor() {

        // Double-checked locking makes sure only one pool is built. The field is volatile, so the
        // second check inside the lock sees any pool another thread created.
        if (executor == null) {
            synchronized (SharedExecutor.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }

        return executor;
    }
}
