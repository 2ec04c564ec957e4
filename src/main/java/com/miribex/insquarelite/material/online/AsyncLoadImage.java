/*
 * Singleton that loads images into ImageViews off the main thread. Each request becomes a task on
 * a five-thread pool, and the task checks an in-memory bitmap cache keyed by the local file path.
 * When the file is absent, the task downloads it with downloadFile, then posts a setter to
 * mainHandler so the view is touched only on that handler's thread. Resource images use a separate
 * task that never downloads.
 */
package com.miribex.insquarelite.material.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import androidx.collection.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncLoadImage {
   /**
    * Shared by all tasks and setters in this package; keys are local paths, and entries are sized
    * in bytes by the constructor's sizeOf.
    */
   LruCache<String, Bitmap> memoryCache;
   private static AsyncLoadImage instance;
   private ExecutorService executor = Executors.newFixedThreadPool(5);
   /**
    * The no-argument Handler binds to the Looper of the thread that builds the instance, so
    * getInstance must first run on the main thread for setters to reach the UI; on a thread
    * without a Looper, construction throws.
    */
   final Handler mainHandler = new Handler();

   public static synchronized AsyncLoadImage getInstance() {
      if (instance == null) {
         instance = new AsyncLoadImage();
      }
      return instance;
   }

   /**
    * Returns without doing anything for a null or empty path; path is both the download
    * destination and the cache key.
    */
   public void loadImage(Context context, String url, String path, ImageView view, int placeholderRes) {
      if (path == null || path.isEmpty()) {
         return;
      }

      executor.submit(new ImageLoadTask(this, path, context, url, placeholderRes, view));
   }

   public void loadResourceImage(Context context, String path, ImageView view, int placeholderRes) {
      if (path == null || path.isEmpty()) {
         return;
      }

      executor.submit(new ResourceLoadTask(this, path, context, placeholderRes, view));
   }

   public void downloadFile(Context context, String urlStr, String dstPath) throws Exception {
      URL url = new URL(urlStr);
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.setConnectTimeout(5000);
      conn.setReadTimeout(5000);
      conn.setRequestMethod("GET");
      conn.setDoInput(true);
      InputStream is = null;
      FileOutputStream fos = null;
      try {
         // A non-200 status is thrown inside the try, so the catch below also runs for it and
         // deletes any file at dstPath.
         if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            int code = conn.getResponseCode();
            conn.disconnect();
            throw new RuntimeException(String.valueOf(code));
         }
         conn.getContentLength();
         is = conn.getInputStream();
         fos = new FileOutputStream(dstPath);
         byte[] buffer = new byte[4096];
         while (true) {
            int ch = is.read(buffer);
            if (ch != -1) {
               fos.write(buffer, 0, ch);
            } else {
               is.close();
               fos.close();
               return;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         // Remove the partly written file when it lies in the app's external files directory
         String mIconsPath = context.getExternalFilesDir(null).getAbsolutePath();
         if (dstPath.contains(mIconsPath)) {
            // Example: external dir /x and dstPath /x/a.png give partFilePath /a.png and file
            // /x///a.png, which File normalizes back to /x/a.png.
            String partFilePath = dstPath.replace(mIconsPath, "");
            File file = new File(mIconsPath + "//" + partFilePath);
            file.delete();
         }
         throw e;
      } finally {
         if (is != null) {
            is.close();
         }
         if (fos != null) {
            fos.close();
         }
      }
   }

   public AsyncLoadImage() {
      int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 4);
      // Use 1/4th of the available memory for this memory cache.
      int cacheSize = maxMemory;

      // Example: a 100 by 100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40,000 of the
      // cacheSize bytes; least recently used entries are evicted once the total exceeds cacheSize.
      memoryCache = new LruCache<String, Bitmap>(cacheSize) {
         @Override
         protected int sizeOf(String key, Bitmap bitmap) {
            // The cache size will be measured in bytes rather than number of items.
            return bitmap.getRowBytes() * bitmap.getHeight();
         }
      };
   }
}
