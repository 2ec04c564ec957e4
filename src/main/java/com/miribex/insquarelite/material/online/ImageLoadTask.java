/*
 * Worker-thread step of loadImage. A live cached bitmap is posted straight to the view. Otherwise
 * an existing file at path is handed to CachedImageSetter, while a missing file is downloaded on
 * this worker thread and then handed to DownloadedImageSetter. A failed download is only logged,
 * so the view keeps whatever it showed.
 */
package com.miribex.insquarelite.material.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;

class ImageLoadTask implements Runnable {
   final String path;
   final Context context;
   final String url;
   final int placeholderRes;
   final ImageView view;
   final AsyncLoadImage owner;

   ImageLoadTask(AsyncLoadImage owner, String path, Context context, String url, int placeholderRes, ImageView view) {
      this.owner = owner;
      this.path = path;
      this.context = context;
      this.url = url;
      this.placeholderRes = placeholderRes;
      this.view = view;
   }

   public void run() {
      Bitmap bitmap = owner.memoryCache.get(path);
      // A recycled bitmap counts as a miss because it can no longer be drawn.
      if ((bitmap == null) || bitmap.isRecycled()) {
         File file = new File(path);
         if (!file.exists()) {
            try {
               owner.downloadFile(context, url, path);
               // Set downloaded image on ui thread
               owner.mainHandler.post(new DownloadedImageSetter(this));
            } catch (Exception e) {
               Log.e("ImageLoadTask", "Image download failed", e);
            }
         } else {
            // Set cached image on ui thread
            owner.mainHandler.post(new CachedImageSetter(this));
         }
      } else {
         final Bitmap cached = bitmap;
         owner.mainHandler.post(new Runnable() {
            public void run() {
               // Checked again on the main thread because the bitmap may be recycled between
               // posting and running.
               if (!cached.isRecycled()) {
                  view.setImageBitmap(cached);
               }
            }
         });
      }
   }
}
