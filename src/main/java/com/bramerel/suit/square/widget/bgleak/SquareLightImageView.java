package com.bramerel.suit.square.widget.bgleak;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The light layer over the square photo: a light image stretched over the view and drawn with
 * the leak paint, whose blend mode, alpha and hue the editor sets. The save code draws the same
 * bitmap with the same paint onto the result.
 */
public class SquareLightImageView extends ImageView {
    private final Paint leakPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap imageBitmap;

    public SquareLightImageView(Context context) {
        this(context, null);
    }

    public SquareLightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        imageBitmap = bm;
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public Paint getLeakPaint() {
        return leakPaint;
    }

    public void setPaintXfermode(Xfermode mode) {
        leakPaint.setXfermode(mode);
        invalidate();
    }

    public void setLightAlpha(int alpha) {
        leakPaint.setAlpha(alpha);
        invalidate();
    }

    /** Turns the light's colours round the colour wheel by hue degrees, keeping their brightness. */
    public void setLightHue(int hue) {
        double a = Math.toRadians(hue);
        float c = (float) Math.cos(a), s = (float) Math.sin(a);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        leakPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                lr + c * (1 - lr) + s * (-lr), lg + c * (-lg) + s * (-lg), lb + c * (-lb) + s * (1 - lb), 0, 0,
                lr + c * (-lr) + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb + c * (-lb) + s * (-0.283f), 0, 0,
                lr + c * (-lr) + s * (-(1 - lr)), lg + c * (-lg) + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0})));
        invalidate();
    }

    /** Takes the light away. */
    public void clear() {
        imageBitmap = null;
        invalidate();
    }

    /** Takes the light away and frees its bitmap. */
    public void release() {
        Bitmap old = imageBitmap;
        clear();
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            canvas.drawBitmap(imageBitmap, null, new Rect(0, 0, getWidth(), getHeight()), leakPaint);
        }
    }
}
