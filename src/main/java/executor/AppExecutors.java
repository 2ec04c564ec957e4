package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The program's shared threads: a worker pool for downloads, unzipping and decoding, and the main
 * thread for handing results back to the views.
 */
public class AppExecutors {

    private static final ExecutorService WORKER = Executors.newFixedThreadPool(4);

    /** The worker pool. */
    public static ExecutorService worker() {
        return WORKER;
    }

    /** The worker pool, under the name the frame and sticker downloads use. */
    public static ExecutorService getExecutor() {
        return WORKER;
    }

    /** Runs tasks on the main thread. */
    public static class MainThread implements Executor {
        private static final MainThread INSTANCE = new MainThread();
        private final Handler handler = new Handler(Looper.getMainLooper());

        public static Executor executor() {
            return INSTANCE;
        }

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
