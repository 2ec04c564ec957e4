/*
 * Gives pen downloads one shared pool of three threads.
 */
package com.miribex.doodle.data.download.multi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads pen downloads run on.
 */
public class DoodleAppExecutor {
    /**
     * At most three tasks run at once, and the rest wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
