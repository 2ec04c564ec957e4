/*
 * Runs copyFromAssets for a bundled jpg on a new thread, records the thread onComplete runs on,
 * and requires it to be that worker.
 */
package download;

import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    /** A bundled file is copied and then moved and unpacked on the worker that copies it, off the main thread. */
    @Test
    public void anAssetCopyCompletesOnTheCopyingThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File target = new File(context.getCacheDir(), "copy.tmp");
        // A one-element array, as the lambdas can only capture effectively final locals but must
        // store the thread.
        Thread[] completedOn = new Thread[1];
        Thread worker = new Thread(() -> {
            try {
                new FileDownloader().copyFromAssets(context, "home_top_effect_default.jpg", target.getPath(), new FileDownloader.ProgressListener() {
                    @Override
                    public void onComplete() {
                        completedOn[0] = Thread.currentThread();
                    }
                });
            } catch (Exception e) {
                // An exception here ends the worker only; the test then fails at the assert,
                // because completedOn stays null.
                throw new RuntimeException(e);
            }
        });
        worker.start();
        // After join the copy has returned; a callback posted to another thread would leave
        // completedOn null or set to that thread.
        worker.join();
        assertSame(worker, completedOn[0]);
    }
}
