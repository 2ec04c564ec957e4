/*
 * Keeps two rectangles in view coordinates: imageRect, where the fitted picture is drawn, and
 * cropRect, the frame. The frame is rebuilt whenever the picture, the view size or the ratio
 * changes. A touch down picks a mode from where it lands, moves then shift or resize the frame
 * inside imageRect, and any other action ends the drag. getCropImage maps the frame back to bitmap
 * pixels using the scale between the bitmap and imageRect.
 */
package com.miribex.insquarelite.activity.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted in the view with a crop frame over it. Dragging inside the frame moves
 * it, dragging a corner resizes it; with a width-to-height ratio set the frame keeps that ratio.
 * getCropImage cuts the framed part out of the picture at its own resolution.
 */
public class CropImageView extends View {
    /**
     * The drag modes: no drag, moving the whole frame, or dragging one of the four corners.
     */
    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private Drawable drawable;
    private int initWidth, initHeight;
    private float ratioWH;
    /** Where the picture is drawn and where the frame is, in view coordinates. */
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = NONE;
    private float lastX, lastY;
    private final float touchSlop;
    private final float minSize;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minSize = 40 * density;
        shadePaint.setColor(Color.argb(140, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    /**
     * Sets the picture; the frame starts at width x height view pixels when both are above 0, else
     * over the whole picture. Null clears the view.
     */
    public void setDrawable(Drawable d, int width, int height) {
        drawable = d;
        initWidth = width;
        initHeight = height;
        layoutImage();
        invalidate();
    }

    /** Width-to-height ratio of the frame; 0 leaves it free. */
    public void setFloatRationWH(float ratio) {
        ratioWH = ratio;
        resetCrop();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The picture is refitted and the frame reset on every size change, which also drops any
        // frame the user had set.
        layoutImage();
    }

    private void layoutImage() {
        // A view with no size yet has width 0, so a picture set that early gets its rectangles
        // only when onSizeChanged runs.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            imageRect.setEmpty();
            cropRect.setEmpty();
            return;
        }
        float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
        // Fits and centres the picture: the smaller scale keeps all of it visible. A 2000 x 1000
        // picture in a 1000 x 1000 view gets scale 0.5 and is drawn 1000 x 500 from top 250.
        float scale = Math.min(getWidth() / dw, getHeight() / dh);
        float left = (getWidth() - dw * scale) / 2, top = (getHeight() - dh * scale) / 2;
        imageRect.set(left, top, left + dw * scale, top + dh * scale);
        drawable.setBounds(Math.round(imageRect.left), Math.round(imageRect.top),
                Math.round(imageRect.right), Math.round(imageRect.bottom));
        resetCrop();
    }

    private void resetCrop() {
        if (imageRect.isEmpty()) {
            return;
        }
        float w = imageRect.width(), h = imageRect.height();
        if (initWidth > 0 && initHeight > 0) {
            w = Math.min(w, initWidth);
            h = Math.min(h, initHeight);
        }
        if (ratioWH > 0) {
            // Shrinks whichever side is too long for the ratio: a 400 x 300 area with ratio 1
            // gives w = 300, so the frame is 300 x 300.
            if (w / h > ratioWH) {
                w = h * ratioWH;
            } else {
                h = w / ratioWH;
            }
        }
        cropRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2,
                imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null) {
            return;
        }
        drawable.draw(canvas);
        // Four strips shade the picture outside the frame. The first two are full-width bands
        // above and below the frame; the last two are the parts left and right of it at the
        // frame's height, so no area is shaded twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawable == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mode = hitMode(x, y);
                lastX = x;
                lastY = y;
                // Returning false for a touch that misses the frame lets the event go to other
                // views, and this view gets none of the rest of that gesture.
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // The shift is clamped so the frame stays inside the picture: with 10 px of
                    // picture left of the frame, a drag of -30 moves it only -10.
                    float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, x - lastX));
                    float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, y - lastY));
                    cropRect.offset(dx, dy);
                } else if (mode != NONE) {
                    resizeTo(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                mode = NONE;
                return true;
        }
    }

    private int hitMode(float x, float y) {
        boolean left = Math.abs(x - cropRect.left) < touchSlop, right = Math.abs(x - cropRect.right) < touchSlop;
        boolean top = Math.abs(y - cropRect.top) < touchSlop, bottom = Math.abs(y - cropRect.bottom) < touchSlop;
        // Corners are checked before the inside of the frame, so a touch within touchSlop of both
        // edges of a corner resizes even when it lands inside the frame.
        if (left && top) return LEFT_TOP;
        if (right && top) return RIGHT_TOP;
        if (left && bottom) return LEFT_BOTTOM;
        if (right && bottom) return RIGHT_BOTTOM;
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    /** Moves the dragged corner to the point, keeping the opposite corner, the ratio and the picture's bounds. */
    private void resizeTo(float x, float y) {
        boolean isLeft = mode == LEFT_TOP || mode == LEFT_BOTTOM, isTop = mode == LEFT_TOP || mode == RIGHT_TOP;
        float fixX = isLeft ? cropRect.right : cropRect.left, fixY = isTop ? cropRect.bottom : cropRect.top;
        float maxW = isLeft ? fixX - imageRect.left : imageRect.right - fixX;
        float maxH = isTop ? fixY - imageRect.top : imageRect.bottom - fixY;
        // Each side is the finger's distance from the fixed corner, clamped between minSize and
        // the room left to the picture's edge. The distance is absolute, so crossing the fixed
        // corner does not flip the frame.
        float w = Math.max(minSize, Math.min(maxW, Math.abs(x - fixX)));
        float h = Math.max(minSize, Math.min(maxH, Math.abs(y - fixY)));
        if (ratioWH > 0) {
            // With a ratio, the width leads. If the height then does not fit, it is cut to the
            // room left and the width is derived again: ratio 2, w 400 and maxH 150 give h 150 and
            // w 300.
            h = w / ratioWH;
            if (h > maxH) {
                h = maxH;
                w = h * ratioWH;
            }
        }
        cropRect.set(isLeft ? fixX - w : fixX, isTop ? fixY - h : fixY, isLeft ? fixX : fixX + w, isTop ? fixY : fixY + h);
    }

    /** The framed part of the picture at the picture's resolution, or null without a bitmap picture. */
    public Bitmap getCropImage() {
        if (!(drawable instanceof BitmapDrawable) || imageRect.isEmpty()) {
            return null;
        }
        Bitmap src = ((BitmapDrawable) drawable).getBitmap();
        if (src == null || src.isRecycled()) {
            return null;
        }
        // One scale serves both axes because the picture is fitted uniformly. A 2000 px wide
        // bitmap drawn 500 px wide gives scale 4, so a frame 100 px from the left starts at bitmap
        // x 400.
        float scale = src.getWidth() / imageRect.width();
        Rect r = new Rect(Math.round((cropRect.left - imageRect.left) * scale), Math.round((cropRect.top - imageRect.top) * scale),
                Math.round((cropRect.right - imageRect.left) * scale), Math.round((cropRect.bottom - imageRect.top) * scale));
        // Rounding can push the rectangle a pixel past the bitmap, and intersect trims it; a
        // rectangle wholly outside the bitmap gives null.
        if (!r.intersect(0, 0, src.getWidth(), src.getHeight())) {
            return null;
        }
        Bitmap crop = Bitmap.createBitmap(src, r.left, r.top, r.width(), r.height());
        // A frame over the whole picture gives the picture itself, which its owner recycles.
        return crop != src ? crop : src.copy(src.getConfig(), true);
    }
}
