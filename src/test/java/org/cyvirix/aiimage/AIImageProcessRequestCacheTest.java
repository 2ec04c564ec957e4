package org.cyvirix.aiimage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An AI effect's request kept on disk to be taken up again (the request cache): a kept file that
 * holds a class other than the request's own is never built; it is dropped and the effect runs
 * with a new request.
 */
@RunWith(RobolectricTestRunner.class)
public class AIImageProcessRequestCacheTest {

    /** A class that has no place in the request cache; reading it would run its readObject. */
    public static class Foreign implements Serializable {
        static volatile boolean built;

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            built = true;
        }
    }

    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);

    @Test
    public void aForeignClassInTheKeptRequestIsNeverBuilt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AIImageProcess process = newProcess();
        Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        // A run stopped once its request is sent, as the effect screen stops it, leaves the request
        // kept, named by photo and effect.
        process.processImage(photo, "cartoon");
        File requests = new File(context.getExternalCacheDir(), "request");
        for (int i = 0; i < 200 && (requests.list() == null || requests.list().length == 0); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200); // its writing done; its status check waits for the clock
        process.cancelProcess();
        process.releaseAndClean();
        File request = requests.listFiles()[0];

        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(request))) {
            out.writeObject(new Foreign());
        }
        newProcess().processImage(photo, "cartoon");
        Object result = null;
        for (int i = 0; i < 300 && result == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the clock the process's delays go by
            result = results.poll(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(result instanceof AIImageError ? ((AIImageError) result).mCode + " " + ((AIImageError) result).mRefCode : "none", result instanceof Bitmap);
        assertFalse(Foreign.built);
    }

    private AIImageProcess newProcess() {
        return new AIImageProcess(RuntimeEnvironment.getApplication(), new AIImageProcess.ImageProcessListener() {
            @Override
            public void onImageProcessed(Bitmap b) {
                results.add(b);
            }

            @Override
            public void onImageProcessFailed(AIImageError e) {
                results.add(e);
            }
        });
    }
}
