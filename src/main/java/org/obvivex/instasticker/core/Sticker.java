package org.obvivex.instasticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One item on a StickerCanvasView: a bitmap placed by its transform. Subclasses that draw
 * something else override drawInCanvas, getWidth and getHeight.
 */
public class Sticker {
    /**
     * Maps the sticker's own coordinates (0..width, 0..height) onto the canvas.
     */
    protected Matrix transform = new Matrix();
    protected int alpha = 255;
    protected int layer;
    private Bitmap bitmap;

    public Sticker(int layer) {
        this.layer = layer;
    }

    public void drawInCanvas(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        p.setAlpha(alpha);
        canvas.drawBitmap(bitmap, transform, p);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public Matrix getTransform() {
        return transform;
    }
}
