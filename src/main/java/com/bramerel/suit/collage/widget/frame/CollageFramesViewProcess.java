/*
 * A custom View that shows a collage frame built from a border resource, either as one scaled
 * image or as pieces drawn by a frame drawer with hue, transparency and size adjustments.
 * setCurrentRes builds the drawer and, for image borders, a scaled bitmap sized by whatever width
 * holds at that moment. onDraw and getBitmap both prefer a live cached bitmap and otherwise render
 * the drawer through FrameRenderer. The adjustment setters store values and call invalidate.
 */
package com.bramerel.suit.collage.widget.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bramerel.suit.collage.collage.HueRotateFilter;
import bitmaputil.BitmapLoader;
import org.obvivex.sysresource.resource.WBRes;

public class CollageFramesViewProcess extends View {

    /**
     * Set by callers rather than taken from layout; onDraw treats a zero height as equal to width.
     */
    public int width, height;
    private CollageFrameBorderRes currentRes;
    private Bitmap bitmap = null;
    private boolean loaded = false;
    Paint paint = new Paint();
    Matrix matrix = new Matrix();
    /**
     * Read once at construction; it decides whether local frames honour the user's adjustments.
     */
    boolean unlocked = false;
    /**
     * Mapped to degrees by (hue - 50) / 50 * 180, so 50 means no rotation and 75 gives 90 degrees.
     */
    private int hue = 50;// default 50
    /**
     * Scaled by 0.01 before drawing, so the default 80 passes 0.8 to drawFrame.
     */
    private int sizeProgress = 80;// default 80
    private boolean sizeChanged = false;
    /**
     * Converted with integer math to a paint alpha, e.g. 50 gives 255 * 50 / 100 = 127.
     */
    private int alphaProgress = 100;// 0-100 default 100
    CollageFrameDrawer frameDrawer = null;
    private Context context;

    public CollageFramesViewProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        unlocked = CollageFrameManager.getInstance(context).isUnlocked();
    }

    public CollageFramesViewProcess(Context context) {
        super(context);
        this.context = context;
        unlocked = CollageFrameManager.getInstance(context).isUnlocked();
    }


    public void setCurrentRes(CollageFrameBorderRes res) {
        this.currentRes = res;
        // The old bitmap must go, or getBitmap and onDraw would keep showing the previous frame.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        this.bitmap = null;
        if (currentRes == null) {
            frameDrawer = null;
        } else {
            frameDrawer = new CollageFrameDrawer(getContext());
            frameDrawer.setLocationType(res.getLocationType());
            frameDrawer.setName(res.getName());
            frameDrawer.setBottomEdge(res.getBottomEdge());
            frameDrawer.setLeftBottomCorner(res.getLeftBottomCorner());
            frameDrawer.setRightBottomCorner(res.getRightBottomCorner());
            frameDrawer.setLeftEdge(res.getLeftEdge());
            frameDrawer.setTopEdge(res.getTopEdge());
            frameDrawer.setRightEdge(res.getRightEdge());
            frameDrawer.setRightTopCorner(res.getRightTopCorner());
            frameDrawer.setLeftTopCorner(res.getLeftTopCorner());

            // Only image borders get a cached bitmap here; other types are drawn from the drawer
            // on each draw.
            if (res.getBorderType() != null) {
                if (res.getBorderType() == CollageFrameBorderRes.BorderType.IMAGE) {
                    Bitmap source = res.getBorderBitmap();
                    this.bitmap = BitmapLoader.resizeBitmap(source, width);
                    // the source is no longer needed once a scaled copy exists
                    if (source != bitmap && !source.isRecycled()) {
                        source.recycle();
                    }
                }
            }
            loaded = true;
        }

        invalidate();
    }

    /**
     * Clears the bitmap and resource but keeps frameDrawer, so onDraw and getBitmap can still
     * render the last frame from its pieces.
     */
    public void releaseFrame() {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        this.bitmap = null;
        currentRes = null;
    }

    /**
     * A bitmap already cached by getBitmap is kept, so it still shows the old adjustments.
     */
    public void resetAdjustments() {
        hue = 50;
        sizeProgress = 80;
        sizeChanged = false;
        alphaProgress = 100;
        invalidate();
    }

    /**
     * Returns the live cached bitmap if there is one; otherwise renders the drawer into a new
     * width by height bitmap and caches it, after which onDraw draws that cache instead of the
     * drawer. Returns null when neither exists.
     */
    public Bitmap getBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        if (frameDrawer != null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAlpha(255 * alphaProgress / 100);
            paint.setColorFilter(HueRotateFilter.createHueFilter((hue - 50) * 1.0f / 50.0f * 180.0f));
            FrameRenderer.drawFrame(context, width, height, frameDrawer, canvas,
                    paint, sizeProgress * 0.01f);
        }
        return bitmap;
    }

    public CollageFrameBorderRes getCurrentRes() {
        return currentRes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            // Falls back to a square area when no height was given.
            if (height == 0) {
                height = width;
            }
            Paint p = new Paint();
            Rect rect = new Rect(0, 0, width, height);
            canvas.drawBitmap(bitmap, null, rect, p);
        } else if (frameDrawer != null) {
            Paint paint = new Paint();
            // Online frames, or any frame once unlocked, are drawn with the stored adjustments.
            if (frameDrawer.getLocationType() == WBRes.LocationType.ONLINE || unlocked) {
                paint.setAlpha(alphaProgress * 255 / 100);
                paint.setColorFilter(HueRotateFilter.createHueFilter((hue - 50) * 1.0f / 50.0f * 180.0f));
                FrameRenderer.drawFrame(context, width, height, frameDrawer, canvas,
                        paint, sizeProgress * 0.01f);
            } else {
                // locked local frames are drawn with the default adjustments
                sizeProgress = 80;
                // The fields themselves are overwritten, so values set earlier are lost and a
                // later getBitmap also renders with the defaults.
                hue = 50;
                alphaProgress = 100;
                FrameRenderer.drawFrame(context, width, height, frameDrawer, canvas,
                        paint, 0.8f);
            }
        }
    }

    public void setAlphaProgress(int alphaProgress) {
        this.alphaProgress = alphaProgress;
        sizeChanged = false;
        invalidate();
    }

    public void setHue(int hue) {
        this.hue = hue;
        sizeChanged = false;
        invalidate();
    }

    public void setSizeProgress(int sizeProgress) {
        this.sizeProgress = sizeProgress;
        sizeChanged = true;
        invalidate();
    }
}
