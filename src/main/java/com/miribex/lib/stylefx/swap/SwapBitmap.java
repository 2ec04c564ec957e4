/*
 * Application subclass that keeps one process-wide Bitmap and a shared Typeface in static fields;
 * the menu bars style their labels with this typeface, which starts as Typeface.DEFAULT.
 */
package com.miribex.lib.stylefx.swap;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.WindowManager;

public class SwapBitmap extends Application {
    private static Bitmap bitmap = null;

    public static Typeface typeface;

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public SwapBitmap() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    }


    public static void clearBitmap() {
        bitmap = null;
    }

    public static void setBitmap(Bitmap bmp) {
        // Ignores null, recycled or already-stored bitmaps, so such an argument leaves the current
        // one in place.
        if (bmp != null && !bmp.isRecycled() && bitmap != bmp) {
            bitmap = bmp;
        }
    }

    static {
        typeface = Typeface.DEFAULT;
    }
}
