package loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import bitmaputil.BitmapLoader;
import executor.AppExecutors;

/**
 * Decodes the collage's photos on a worker thread, each with its long side at most the collage's
 * crop size. The callbacks run on that worker thread.
 */
public class CollageBitmapLoader {

    public interface CollageLoadCallback {
        void onStarted();

        /** The photos that could be decoded, in the order of their uris; unreadable ones are left out. */
        void onLoaded(List<Bitmap> bitmaps);

        /** Comes last, after onLoaded or after a failure. */
        void onFinished();
    }

    public static void loadBitmaps(final Context context, final List<Uri> uris, final int size,
                                   final CollageLoadCallback callback) {
        callback.onStarted();
        AppExecutors.worker().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                    for (Uri uri : uris) {
                        Bitmap bitmap = BitmapLoader.loadBitmap(context, uri, size);
                        if (bitmap != null) {
                            bitmaps.add(bitmap);
                        }
                    }
                    callback.onLoaded(bitmaps);
                } finally {
                    callback.onFinished();
                }
            }
        });
    }
}
