/*
 * Runs on mainHandler's thread for ResourceLoadTask: gets a bitmap from BitmapLoader.loadBitmap
 * using the context's Resources, caches it under the path and shows it, skipping a null or
 * recycled bitmap.
 */
package com.miribex.insquarelite.material.online;

import android.content.res.Resources;
import android.graphics.Bitmap;

import bitmaputil.BitmapLoader;

class ResourceImageSetter implements Runnable {
   final ResourceLoadTask task;

   ResourceImageSetter(ResourceLoadTask task) {
      this.task = task;
   }

   public void run() {
      Bitmap bitmap = BitmapLoader.loadBitmap(task.context.getResources(), task.path, task.placeholderRes);
      if (task.path == null || task.path.isEmpty() || bitmap == null || bitmap.isRecycled())
         return;
      task.owner.memoryCache.put(task.path, bitmap);
      task.view.setImageBitmap(bitmap);
   }
}
