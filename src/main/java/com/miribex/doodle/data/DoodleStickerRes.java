package com.miribex.doodle.data;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * What a doodle outputs: the drawn strokes on a transparent bitmap, cut to the part that holds
 * them, and where that part lies on the photo, in the photo's pixels.
 */
public class DoodleStickerRes {
    private final Bitmap mBitmap;
    private final Rect mBounds;

    public DoodleStickerRes(Bitmap bitmap, Rect bounds) {
        mBitmap = bitmap;
        mBounds = bounds;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public Rect getBounds() {
        return mBounds;
    }
}
