package org.obvivex.systext.data.download;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The threads that download fonts, off the UI thread.
 */
public class TypefaceAppExecutor {
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(3);

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
