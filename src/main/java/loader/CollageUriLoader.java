package loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import bitmaputil.BitmapLoader;
import executor.AppExecutors;

/**
 * Decodes one picked image, such as a collage background, on a worker thread with its long side
 * at most the given size. onStarted runs on the caller's thread, the others on the main thread.
 */
public class CollageUriLoader {

    public interface UriLoadCallback {
        void onLoaded(Bitmap bitmap);

        void onFailed();

        void onStarted();
    }

    public static void loadBitmap(final Context context, final Uri uri, final int size,
                                  final UriLoadCallback callback) {
        callback.onStarted();
        AppExecutors.worker().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapLoader.loadBitmap(context, uri, size);
                AppExecutors.MainThread.executor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            callback.onFailed();
                        } else {
                            callback.onLoaded(bitmap);
                        }
                    }
                });
            }
        });
    }
}
