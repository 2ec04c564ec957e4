package com.miribex.insquarelite.widget;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Turns a picture into a mosaic off the main thread: each block of blockSize x blockSize pixels
 * takes the average colour of its pixels. The result, or why there is none, reaches the listener
 * on the main thread. The source picture is left as it is.
 */
public class MosaicHelper {

    public interface OnMosaicListener {
        void onMosaicFailed(String message);

        void onMosaicFinished(Bitmap result);
    }

    public static void mosaicAsync(final Bitmap source, final int blockSize, final OnMosaicListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                String message = null;
                try {
                    result = mosaic(source, blockSize);
                } catch (Exception | OutOfMemoryError e) {
                    message = String.valueOf(e.getMessage());
                }
                final Bitmap done = result;
                final String error = done == null && message == null ? "no picture" : message;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done != null) {
                            listener.onMosaicFinished(done);
                        } else {
                            listener.onMosaicFailed(error);
                        }
                    }
                });
            }
        }).start();
    }

    /** The mosaic of the picture, or null for no picture; blocks below 2 pixels count as 2. */
    static Bitmap mosaic(Bitmap source, int blockSize) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        int block = Math.max(2, blockSize);
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int top = 0; top < h; top += block) {
            for (int left = 0; left < w; left += block) {
                int bottom = Math.min(h, top + block), right = Math.min(w, left + block);
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int c = pixels[y * w + x];
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                    }
                }
                int n = (bottom - top) * (right - left);
                int avg = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * w + x] = avg;
                    }
                }
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
