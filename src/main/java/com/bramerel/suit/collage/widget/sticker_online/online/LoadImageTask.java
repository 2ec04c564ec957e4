/*
 * Runs on an ImageLoader pool thread to serve one request: a cached, unrecycled bitmap is posted
 * to the view's thread, otherwise a PostBitmapTask is posted to the loader's handler to load it.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

class LoadImageTask implements Runnable {
    /**
     * Package-visible so PostBitmapTask can read the request.
     */
    final ImageLoader imageLoader;
    final String url;
    final Context context;
    final int size;
    final ImageView image;

    LoadImageTask(ImageLoader imageLoader, String href, Context context, int size, ImageView image) {
        this.imageLoader = imageLoader;
        this.url = href;
        this.context = context;
        this.size = size;
        this.image = image;
    }

    @Override
    public void run() {
        Bitmap bmp = imageLoader.cache.get(url);
        if (bmp != null && !bmp.isRecycled()) { // 缓存中有：直接从缓存中拿

            final Bitmap shown = bmp;
            image.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the bitmap can be recycled between the cache lookup
                    // and this runnable running.
                    if (!shown.isRecycled()) {
                        image.setImageBitmap(shown);
                    }
                }
            });

        } else { // 缓存中没有：交给handler所在线程加载

            PostBitmapTask task = new PostBitmapTask(this);
            imageLoader.handler.post(task);

        }
    }
}
