package org.obvivex.sysutillib.onlineImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images from the material server: loadImage decodes one into memory (kept in a small
 * cache by address), downloadImage stores one as a file. The work runs on background threads and
 * the callbacks are called on the main thread.
 */
public class OnlineImageLoader {

    /** Told when an image that loadImage fetched is decoded, or why it failed. */
    public interface ImageLoadCallback {
        void onImageLoadSuccess(Bitmap bitmap);

        void onImageLoadFail(Exception e);
    }

    /** Told the path of the file that downloadImage wrote, or why it failed. */
    public interface DownloadCallback {
        void onDownloaded(String path);

        void onFailed(Exception e);
    }

    private static OnlineImageLoader instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized OnlineImageLoader getInstance() {
        if (instance == null) {
            instance = new OnlineImageLoader();
        }
        return instance;
    }

    /**
     * Answers the image at url when it is in the cache; otherwise answers null and fetches it,
     * decoded with the given sample size, for the callback.
     */
    public Bitmap loadImage(Context context, final String url, final ImageLoadCallback callback,
                            final int sampleSize) {
        final String key = url + "#" + sampleSize;
        Bitmap cached = cache.get(key);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = open(url)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sampleSize;
                    final Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                    if (bitmap == null) {
                        throw new IOException("can't decode " + url);
                    }
                    cache.put(key, bitmap);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoadSuccess(bitmap);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoadFail(e);
                        }
                    });
                }
            }
        });
        return null;
    }

    /** Downloads the file at url to path (its folders are made) and hands the path on. */
    public void downloadImage(Context context, final String url, final String path,
                              final DownloadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                File part = new File(path + ".part");
                try {
                    File dir = file.getParentFile();
                    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("can't create " + dir);
                    }
                    try (InputStream in = open(url); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    if (!part.renameTo(file)) {
                        throw new IOException("can't write " + file);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloaded(path);
                        }
                    });
                } catch (final Exception e) {
                    part.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e);
                        }
                    });
                }
            }
        });
    }

    private static InputStream open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection.getInputStream();
    }
}
