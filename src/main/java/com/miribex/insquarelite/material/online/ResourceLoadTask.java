/*
 * Worker-thread step of loadResourceImage that only consults the memory cache: a live cached
 * bitmap is posted straight to the view, while a miss posts ResourceImageSetter so the bitmap is
 * loaded on mainHandler's thread rather than on this worker.
 */
package com.miribex.insquarelite.material.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

class ResourceLoadTask implements Runnable {
   final String path;
   final Context context;
   final int placeholderRes;
   final ImageView view;
   final AsyncLoadImage owner;

   ResourceLoadTask(AsyncLoadImage owner, String path, Context context, int placeholderRes, ImageView view) {
      this.owner = owner;
      this.path = path;
      this.context = context;
      this.placeholderRes = placeholderRes;
      this.view = view;
   }

   public void run() {
      Bitmap bitmap = owner.memoryCache.get(path);
      if ((bitmap == null) || bitmap.isRecycled()) {
         // Load resource image on ui thread
         owner.mainHandler.post(new ResourceImageSetter(this));
      } else {
         final Bitmap cached = bitmap;
         owner.mainHandler.post(new Runnable() {
            public void run() {
               // Rechecked on the main thread since the bitmap may be recycled before this runs.
               if (!cached.isRecycled()) {
                  view.setImageBitmap(cached);
               }
            }
         });
      }
   }
}
