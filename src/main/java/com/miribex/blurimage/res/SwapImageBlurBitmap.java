/*
 * Holds one Bitmap in a static field so separate screens of the process can hand it over.
 */
package com.miribex.blurimage.res;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * 应用级Bitmap交换
 **/
public class SwapImageBlurBitmap extends Application {

    private static  Bitmap blurBitmap;

    // 设置应用交换Bitmap
    public static void setBlurBitmap(Bitmap bitmap) {
        // Null or recycled bitmaps are ignored and leave the held one in place; clearBlurBitmap is
        // the way to drop it.
        if (bitmap != null && !bitmap.isRecycled()) {
            if (blurBitmap == bitmap) {
                return;
            }
            blurBitmap = bitmap;
        }
    }

    // 获取应用交换Bitmap
    public static Bitmap getBlurBitmap() {
        return blurBitmap;
    }

    // 清空应用交换Bitmap
    public static void clearBlurBitmap() {
        blurBitmap = null;
    }

}
