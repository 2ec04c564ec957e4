package lib.photo.core.bitmap;

import android.graphics.Bitmap;

/** Receives, on the main thread, the bitmap that an asynchronous load produced (null on failure). */
public interface OnBitmapLoadedListener {
    void onBitmapLoaded(Bitmap bitmap);
}
