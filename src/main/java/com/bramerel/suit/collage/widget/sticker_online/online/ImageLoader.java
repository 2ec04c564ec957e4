/*
 * Keeps one process-wide bitmap cache and a five-thread pool. loadImage hands each request to a
 * LoadImageTask on the pool, which serves cache hits itself and passes misses through handler to a
 * PostBitmapTask that loads, caches and shows the bitmap.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    private static ImageLoader instance;
    /**
     * Package-visible so the task classes can read and fill it.
     */
    LruCache<String, Bitmap> cache;
    /**
     * Bound to the Looper of the thread that first calls getInstance.
     */
    final Handler handler;
    private ExecutorService threadPool = Executors.newFixedThreadPool(5); // 固定5个线程来执行任务

    public ImageLoader() {
        handler = new Handler();
        // Capacity is a quarter of the heap limit in bytes, e.g. 256 MB gives 64 MB; sizeOf counts
        // bytes to match, so a 100×100 bitmap with 400-byte rows costs 40000.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 4);
        cache = new LruCache<String, Bitmap>(maxMemory) { // 缓存技术

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }

        };

    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Loads the image into the view through the worker pool, reusing cached bitmaps.
     */
    public void loadImage(Context context, String href, ImageView iv, int size) {
        if (href == null || href.isEmpty()) {

            return;
        }
        threadPool.submit(new LoadImageTask(this, href, context, size, iv));
    }
}
