/*
 * Holds one Bitmap in a static field so that code anywhere in the process can share it. setBitmap
 * skips null, recycled or already-held bitmaps, so only clearBitmap empties the field.
 */
package com.miribex.stylefx;

import android.app.Application;
import android.graphics.Bitmap;

public class SwapBitmap extends Application {
    // 使用静态变量以便在整个应用中共享
    private static Bitmap bitmap;

    // 获取静态变量
    public static Bitmap getBitmap() {
        return bitmap;
    }

    // 设置静态变量
    public static void setBitmap(Bitmap bm) {
        // 确保bm不为空、未被回收且与当前bitmap不同
        if (bm != null && !bm.isRecycled() && bitmap != bm) {
            bitmap = bm;
        }
    }

    // 清除静态变量
    public static void clearBitmap() {
        bitmap = null;
    }
}
