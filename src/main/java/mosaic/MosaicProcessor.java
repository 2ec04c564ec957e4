package mosaic;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import executor.AppExecutors;

/**
 * Turns a picture into a mosaic of square blocks, blockSize pixels on a side, each the average
 * colour of what it covers (the picture shrunk with filtering, then grown back without). The work
 * runs on the worker pool when async is set, else at once; the listener hears on the main thread.
 */
public class MosaicProcessor {

    public interface OnMosaicListener {
        void onMosaicFailed(String s);

        void onMosaicFinished(Bitmap bitmap);
    }

    public static void process(final Bitmap source, final int blockSize, final OnMosaicListener listener, boolean async) {
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable work = new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                String error = null;
                try {
                    result = mosaic(source, blockSize);
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final Bitmap done = result;
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done != null) {
                            listener.onMosaicFinished(done);
                        } else {
                            listener.onMosaicFailed(failure);
                        }
                    }
                });
            }
        };
        if (async) {
            AppExecutors.worker().execute(work);
        } else {
            work.run();
        }
    }

    static Bitmap mosaic(Bitmap source, int blockSize) {
        if (source == null || source.isRecycled() || blockSize <= 0) {
            throw new IllegalArgumentException("no picture or block size");
        }
        int w = source.getWidth(), h = source.getHeight();
        int cols = Math.max(1, (w + blockSize - 1) / blockSize);
        int rows = Math.max(1, (h + blockSize - 1) / blockSize);
        Bitmap small = Bitmap.createScaledBitmap(source, cols, rows, true);
        Bitmap result = Bitmap.createScaledBitmap(small, cols * blockSize, rows * blockSize, false);
        if (small != source && small != result) {
            small.recycle();
        }
        if (result.getWidth() != w || result.getHeight() != h) {
            Bitmap cropped = Bitmap.createBitmap(result, 0, 0, w, h);
            if (cropped != result) {
                result.recycle();
            }
            result = cropped;
        }
        return result;
    }
}
