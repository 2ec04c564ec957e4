/*
 * Posted by ImageLoadTask after downloadFile succeeds; on mainHandler's thread it loads the saved
 * file through BitmapLoader.loadFileBitmap, caches it under the path and shows it, skipping a null
 * or recycled bitmap.
 */
package com.miribex.insquarelite.material.online;

import android.graphics.Bitmap;

import bitmaputil.BitmapLoader;

class DownloadedImageSetter implements Runnable {
   final ImageLoadTask task;

   DownloadedImageSetter(ImageLoadTask task) {
      this.task = task;
   }

   public void run() {
      Bitmap bitmap;
      bitmap = BitmapLoader.loadFileBitmap(task.context, task.path, task.placeholderRes);
      if (task.path == null || task.path.isEmpty() || bitmap == null || bitmap.isRecycled())
         return;
      task.owner.memoryCache.put(task.path, bitmap);
      task.view.setImageBitmap(bitmap);
   }
}
