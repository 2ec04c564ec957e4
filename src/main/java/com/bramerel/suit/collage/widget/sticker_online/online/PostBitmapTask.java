/*
 * Runs on the ImageLoader handler's thread for a cache miss: loads the bitmap at the requested
 * size, stores it in the shared cache and sets it on the view.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

import android.content.res.Resources;
import android.graphics.Bitmap;

import bitmaputil.BitmapLoader;

class PostBitmapTask implements Runnable {
    final LoadImageTask loadTask;

    PostBitmapTask(LoadImageTask message) {
        this.loadTask = message;
    }

    @Override
    public void run() {
        Resources resources = loadTask.context.getResources();
        Bitmap bmp = BitmapLoader.loadBitmap(resources, loadTask.url, loadTask.size);
        // An empty url, a failed load or a recycled bitmap leaves both the view and the cache
        // unchanged.
        if (loadTask.url == null || loadTask.url.isEmpty() || bmp == null || bmp.isRecycled())
            return;
        loadTask.imageLoader.cache.put(loadTask.url, bmp); // 保存到缓存

        // Set directly, since this already runs on the handler's thread.
        loadTask.image.setImageBitmap(bmp);
    }
}
