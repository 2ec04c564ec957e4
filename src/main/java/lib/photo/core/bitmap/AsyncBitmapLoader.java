package lib.photo.core.bitmap;

import android.content.Context;
import android.net.Uri;

import bitmaputil.BitmapLoader;

/**
 * Loads a picked photo off the main thread, no larger than the given size on its long side, and
 * hands it to the listener on the main thread.
 */
public class AsyncBitmapLoader {

    public static void load(Context context, Uri uri, int maxSize, OnBitmapLoadedListener listener) {
        BitmapLoader.loadBitmapAsync(context, uri, maxSize, listener);
    }
}
