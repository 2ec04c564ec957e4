/*
 * Displays one frame resource scaled to the public `width` and `height`, which must be set before
 * `setFrame` or drawing. `setFrame` discards the old cache, and for IMAGE frames it stores a
 * bitmap prescaled to `width`. Without a cache, `onDraw` renders the frame through FrameRenderer
 * on every draw. ONLINE frames are drawn with the current hue, alpha and size settings, and other
 * frames with fixed defaults. `getBitmap` renders an offscreen copy into the cache. From then on
 * `onDraw` shows that copy, so later adjustments stay invisible until `setFrame` runs again.
 */
package com.sg.quatevel.widget.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import bitmaputil.BitmapLoader;

import framedraw.FrameRenderer;

import org.obvivex.sysresource.resource.WBRes;

import app.photo.effect.HueRotateUtil;

public class SquareFramesViewProcess extends View {

    /**
     * Owned by this view and recycled on `setFrame` and `clearFrame`; callers of `getBitmap` must
     * not recycle it themselves.
     */
    private Bitmap cachedBitmap = null;
    private boolean needsRefresh = false;
    private SquareFrameRes currentRes;
    /**
     * `onDraw` replaces a zero `height` with `width`, making the drawn area square.
     */
    public int width;
    public int height;

    Matrix matrix = new Matrix();

    /**
     * 50 is neutral: the angle is (hue - 50) / 50 * 180, so 100 gives 180 degrees and 0 gives
     * -180.
     */
    private int hue = 50;
    /**
     * Multiplied by 0.01 before rendering, so 80 becomes a scale of 0.8.
     */
    private int sizeProgress = 80;
    private boolean sizeMode = false;
    /**
     * Percent mapped to paint alpha with integer math: 100 gives 255, and 50 gives 127.
     */
    private int alphaProgress = 100;
    /**
     * The resource actually drawn; unlike `currentRes`, it is not cleared by `clearFrame`.
     */
    SquareFrameRes previewRes = null;
    private Context context;

    public SquareFramesViewProcess(Context context) {
        super(context);
        this.context = context;
    }

    public SquareFramesViewProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setFrame(SquareFrameRes res) {
        currentRes = res;
        // The old cache is released before anything else, so a null `res` leaves an empty view
        // after `invalidate`.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
        previewRes = null;

        if (currentRes == null) {
            invalidate();
            return;
        }
        previewRes = res;
        SquareFrameRes.SquareFrameType type = res.getFrameType();
        if (type != null) {
            switch (type) {
                case IMAGE: {
                    Bitmap bm = res.getLocalImageBitmap();
                    // `scaleToWidth` may hand back the same bitmap, so the source is recycled only
                    // when a new one was produced.
                    Bitmap tmp = BitmapLoader.scaleToWidth(bm, width);
                    if (tmp != bm && !bm.isRecycled()) {
                        bm.recycle();
                    }
                    cachedBitmap = tmp;
                    break;
                }
                // No cache for NINE, so `onDraw` takes the live-render branch.
                case NINE: {
                    break;
                }
            }
        }
        needsRefresh = true;
        invalidate();
    }

    /**
     * Leaves `previewRes` set and does not invalidate, so the next draw still renders the last
     * frame live; only `setFrame(null)` stops that.
     */
    public void clearFrame() {
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
        currentRes = null;
    }

    /**
     * Restores the neutral values that the setters and the non-ONLINE draw path also use.
     */
    public void resetAdjustments() {
        hue = 50;
        sizeProgress = 80;
        alphaProgress = 100;
        sizeMode = false;
        invalidate();
    }

    public Bitmap getBitmap() {
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            if (previewRes != null) {
                // Rendered once at the current settings and then reused; changes made afterwards
                // are not applied until the cache is cleared.
                cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cachedBitmap);
                Paint paint1 = new Paint();
                paint1.setAlpha(alphaProgress * 255 / 100);
                ColorFilter f = HueRotateUtil.createHueRotateFilter((hue - 50) * 1.0f / 50 * 180);
                paint1.setColorFilter(f);
                FrameRenderer.drawFrame(context, width, height, previewRes, canvas, paint1, 0.01f * sizeProgress);
            }
        }
        return cachedBitmap;
    }

    public SquareFrameRes getCurrentRes() {
        return currentRes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            if (height == 0) {
                height = width;
            }
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, width, height);
            canvas.drawBitmap(cachedBitmap, null, rect, paint);
        } else {
            if (previewRes != null) {
                Paint paint = new Paint();

                // Only ONLINE frames honor the adjustments. Other frames have their fields forced
                // back to defaults on every draw, which overwrites any value set through the
                // setters.
                if (previewRes.getImageType() == WBRes.LocationType.ONLINE) {
                    paint.setAlpha(alphaProgress * 255 / 100);
                    ColorFilter f = HueRotateUtil.createHueRotateFilter((hue - 50) * 1.0f / 50 * 180);
                    paint.setColorFilter(f);
                    FrameRenderer.drawFrame(context, width, height, previewRes, canvas, paint, 0.01f * sizeProgress);
                } else {
                    // 默认
                    sizeProgress = 80;
                    hue = 50;
                    alphaProgress = 100;
                    FrameRenderer.drawFrame(context, width, height, previewRes, canvas, paint, 0.8f);
                }

            }
        }
    }

    /**
     * Like the other two setters, it invalidates, but it has no visible effect while
     * `cachedBitmap` exists.
     */
    public void setAlphaProgress(int alphaProgress) {
        this.alphaProgress = alphaProgress;
        sizeMode = false;
        invalidate();
    }

    public void setHue(int hue) {
        this.hue = hue;
        sizeMode = false;
        invalidate();
    }

    public void setSizeProgress(int sizeProgress) {
        this.sizeProgress = sizeProgress;
        sizeMode = true;
        invalidate();
    }
}
