package com.miribex.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * A zoomable, draggable picture that can be shown mirrored across or down. Each time the picture
 * moves, the change listener hears of it and the bitmap listener gets what the view shows, drawn
 * at the view's size, so that other panels can copy it.
 */
public class MaskScrollImageViewTouch extends ImageViewTouch {

    public interface OnChangeListener {
        void onChange(int what);
    }

    public interface OnBitmapChangeListener {
        void onBitmapChanged(Bitmap bitmap);
    }

    public OnChangeListener changeListener;
    public OnBitmapChangeListener bitmapChangeListener;
    private boolean horizontalMirror;
    private boolean verticalMirror;

    public MaskScrollImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows bitmap; reset puts it back to its fitted place, else matrix places it. */
    public void setImageBitmap(Bitmap bitmap, boolean reset, Matrix matrix, float maxZoom) {
        setImageBitmap(bitmap, reset ? null : matrix, ZOOM_INVALID, maxZoom);
    }

    /** Moves the picture by dx, dy pixels, within its bounds. */
    public void dragBy(float dx, float dy) {
        panBy(dx, dy);
    }

    /** Zooms by factor about the view's centre, within the zoom limits. */
    public void scaleBy(float factor) {
        zoomTo(getScale() * factor, getWidth() / 2f, getHeight() / 2f);
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        setDoubleTapEnabled(enabled);
    }

    /** Drops the user's zoom and drag. */
    public void reset() {
        resetMatrix();
    }

    public void setFitToScreen(boolean fit) {
        setDisplayType(fit ? DisplayType.FIT_TO_SCREEN : DisplayType.NONE);
    }

    public void setIsHorizontalMirror(boolean mirror) {
        horizontalMirror = mirror;
        invalidate();
        reportBitmap();
    }

    public void setIsVerticalMirror(boolean mirror) {
        verticalMirror = mirror;
        invalidate();
        reportBitmap();
    }

    @Override
    protected void onImageMatrixChanged() {
        super.onImageMatrixChanged();
        if (changeListener != null) {
            changeListener.onChange(0);
        }
        reportBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!horizontalMirror && !verticalMirror) {
            super.onDraw(canvas);
            return;
        }
        canvas.save();
        canvas.scale(horizontalMirror ? -1 : 1, verticalMirror ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }

    private void reportBitmap() {
        if (bitmapChangeListener == null || getDrawable() == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Bitmap shown = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(shown));
        bitmapChangeListener.onBitmapChanged(shown);
    }
}
