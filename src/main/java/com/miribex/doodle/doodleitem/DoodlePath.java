/*
 * Records one stroke point by point and draws it. The constructor takes the doodle's pen, shape
 * and color and starts the path at the first touch. Each lineTo then grows the stroke in one of
 * three ways, chosen on every call: a figure rebuilt from the first point, a list of pattern
 * stamps, or a smoothed curve. draw moves the canvas by the location, rotates and scales it about
 * the pivot that onAdd sets, and configures a paint from pen, color and shape in that order. Glow
 * shapes are drawn twice. Every setter notifies the listeners and then refreshes the doodle.
 */
package com.miribex.doodle.doodleitem;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.miribex.doodle.core.IDoodleItem;
import com.miribex.doodle.core.IDoodleItemListener;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.doodleitem.pen.BitmapPoint;
import com.miribex.doodle.doodleitem.pen.DoodlePen;
import com.miribex.doodle.doodleitem.shape.DoodleShape;

import java.util.ArrayList;
import java.util.List;

import app.doodle.ColorStyle;
import app.doodle.Doodle;
import app.doodle.DoodleShape2;
import app.doodle.Pen;

/**
 * One stroke, in the photo's pixels: the finger's path, a figure from the first touch to the last,
 * or the stamps of a pattern pen. It keeps the pen, shape and color the doodle had when it began.
 */
public class DoodlePath implements IDoodleItem {

    private final Doodle mDoodle;
    private final Pen mPen;
    private final DoodleShape2 mShape;
    private ColorStyle mColor;
    private final float mSize;
    private final Path mPath = new Path();
    /**
     * Stamps are recorded only while isPattern holds at the time of the touch.
     */
    private final List<BitmapPoint> mBitmapPoints = new ArrayList<>();
    private final List<IDoodleItemListener> mListeners = new ArrayList<>();
    /**
     * The fixed start point, from which every figure is measured.
     */
    private final float mStartX, mStartY;
    /**
     * The previous touch, used as the control point of the next curve.
     */
    private float mLastX, mLastY;
    private final PointF mLocation = new PointF();
    /**
     * The scale starts at 1, so an untouched stroke draws at its natural size. The pivot stays at
     * 0,0 until onAdd.
     */
    private float mPivotX, mPivotY, mRotate, mScale = 1;

    public DoodlePath(Doodle doodle, float size, float x, float y) {
        mDoodle = doodle;
        mPen = doodle.getPen().copy();
        mShape = doodle.getShape().copy();
        mColor = doodle.getColor().copy();
        mSize = size;
        mStartX = mLastX = x;
        mStartY = mLastY = y;
        mPath.moveTo(x, y);
        if (isPattern()) {
            mBitmapPoints.add(new BitmapPoint(x, y, 0, BitmapPoint.RotateType.NONE));
        }
    }

    /**
     * Depends on the current color, which setColor can replace. A LITTLE_PATTERN stroke whose
     * color has no bitmaps is drawn as a plain path.
     */
    private boolean isPattern() {
        return mPen == DoodlePen.LITTLE_PATTERN && mColor instanceof DoodleColor
                && ((DoodleColor) mColor).getBitmaps() != null && ((DoodleColor) mColor).getBitmaps().length > 0;
    }

    /**
     * Moves the end of the stroke to x, y.
     */
    public void lineTo(float x, float y) {
        // The path is reset and rebuilt on every move, so only the latest end point shapes the
        // figure.
        if (mShape instanceof DoodleShape && ((DoodleShape) mShape).isFigure()) {
            mPath.reset();
            buildFigure((DoodleShape) mShape, x, y);
        } else if (isPattern()) {
            BitmapPoint last = mBitmapPoints.get(mBitmapPoints.size() - 1);
            // A stamp each pen size along the finger's way, cycling through the pattern.
            if (Math.hypot(x - last.x, y - last.y) >= mSize) {
                mBitmapPoints.add(new BitmapPoint(x, y, mBitmapPoints.size(), BitmapPoint.RotateType.NONE));
            }
            // The path is also kept, so getBounds covers where the stamps lie.
            mPath.lineTo(x, y);
        } else {
            // The previous point is the control point and the curve ends at the midpoint. From
            // (0,0) to (10,20) it ends at (5,10), so the drawn line stops halfway to the latest
            // touch until the next move.
            mPath.quadTo(mLastX, mLastY, (mLastX + x) / 2, (mLastY + y) / 2);
        }
        mLastX = x;
        mLastY = y;
    }

    private void buildFigure(DoodleShape shape, float x, float y) {
        switch (shape) {
            case FILL_CIRCLE:
            case HOLLOW_CIRCLE:
                // The first touch is the centre, and the distance to the current point is the
                // radius.
                mPath.addCircle(mStartX, mStartY, (float) Math.hypot(x - mStartX, y - mStartY), Path.Direction.CW);
                break;
            case FILL_RECT:
            case HOLLOW_RECT:
                // min and max give a valid rectangle even when the finger moves up or left of the
                // start.
                mPath.addRect(Math.min(mStartX, x), Math.min(mStartY, y), Math.max(mStartX, x),
                        Math.max(mStartY, y), Path.Direction.CW);
                break;
            default:
                mPath.moveTo(mStartX, mStartY);
                mPath.lineTo(x, y);
                if (shape == DoodleShape.ARROW) {
                    // A head three pen sizes long, its sides 30 degrees off the shaft.
                    double angle = Math.atan2(y - mStartY, x - mStartX);
                    float head = mSize * 3;
                    mPath.lineTo((float) (x - head * Math.cos(angle - Math.PI / 6)),
                            (float) (y - head * Math.sin(angle - Math.PI / 6)));
                    mPath.lineTo((float) (x - head * Math.cos(angle + Math.PI / 6)),
                            (float) (y - head * Math.sin(angle + Math.PI / 6)));
                    // Returning to the tip closes the second side of the head.
                    mPath.lineTo(x, y);
                }
                break;
        }
    }

    /**
     * The area the stroke covers, pen width included, before its location, scale and rotation.
     */
    public void getBounds(RectF bounds) {
        mPath.computeBounds(bounds, true);
        // Grows by the full size on each side, matching the stamps, which reach mSize from each
        // point. A 100×50 path at size 8 gives 116×66.
        bounds.inset(-mSize, -mSize);
    }

    private Paint configPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mSize);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Pen, then color, then shape configure the paint, so each can override what the one
        // before it set.
        mPen.config(this, paint);
        mColor.config(this, paint);
        mShape.config(this, paint);
        return paint;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(mLocation.x, mLocation.y);
        // The rotation and scale happen about the pivot after the move to the location, so a moved
        // stroke still turns about its own middle.
        canvas.rotate(mRotate, mPivotX, mPivotY);
        canvas.scale(mScale, mScale, mPivotX, mPivotY);
        Paint paint = configPaint();
        // The first pass draws an outer blur of radius mSize, in white for _INNER_COLOR names. The
        // second, sharp pass uses the original color, or white for _OUTER_COLOR names. Both depend
        // on the enum constant's name.
        if (mShape instanceof DoodleShape && ((DoodleShape) mShape).isGlow()) {
            String name = ((DoodleShape) mShape).name();
            int color = paint.getColor();
            paint.setMaskFilter(new BlurMaskFilter(mSize, BlurMaskFilter.Blur.OUTER));
            if (name.endsWith("_INNER_COLOR")) {
                paint.setColor(Color.WHITE);
            }
            drawContent(canvas, paint);
            paint.setMaskFilter(null);
            paint.setColor(name.endsWith("_OUTER_COLOR") ? Color.WHITE : color);
        }
        drawContent(canvas, paint);
        canvas.restore();
    }

    @Override
    public void drawAtTheTop(Canvas canvas) {
        // A stroke has nothing to show above the other items.
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint) {
        if (!isPattern()) {
            canvas.drawPath(mPath, paint);
            return;
        }
        Bitmap[] bitmaps = ((DoodleColor) mColor).getBitmaps();
        RectF dst = new RectF();
        for (BitmapPoint point : mBitmapPoints) {
            // The modulo cycles through the bitmaps. A null or recycled bitmap is skipped rather
            // than drawn.
            Bitmap bitmap = bitmaps[point.index % bitmaps.length];
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            // Each stamp is a square twice the size wide, centred on its point.
            dst.set(point.x - mSize, point.y - mSize, point.x + mSize, point.y + mSize);
            canvas.save();
            canvas.rotate(point.rotateType.getDegrees(), point.x, point.y);
            canvas.drawBitmap(bitmap, null, dst, paint);
            canvas.restore();
        }
    }

    private void notifyChanged(int property) {
        // Iterating over a copy lets a listener remove itself during its callback.
        for (IDoodleItemListener listener : new ArrayList<>(mListeners)) {
            listener.onPropertyChanged(property);
        }
        mDoodle.refresh();
    }

    @Override
    public void addItemListener(IDoodleItemListener listener) {
        // A listener that is already there is not added again, so it is told once per change.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeItemListener(IDoodleItemListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public ColorStyle getColor() {
        return mColor;
    }

    @Override
    public void setColor(ColorStyle colorStyle) {
        mColor = colorStyle;
        notifyChanged(IDoodleItemListener.PROPERTY_COLOR);
    }

    @Override
    public Doodle getDoodle() {
        return mDoodle;
    }

    @Override
    public Pen getPen() {
        return mPen;
    }

    @Override
    public DoodleShape2 getShape() {
        return mShape;
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public float getItemRotate() {
        return mRotate;
    }

    @Override
    public void setItemRotate(float rotate) {
        mRotate = rotate;
        notifyChanged(IDoodleItemListener.PROPERTY_ROTATE);
    }

    @Override
    public PointF getLocation() {
        return mLocation;
    }

    @Override
    public void setLocation(float x, float y) {
        mLocation.set(x, y);
        notifyChanged(IDoodleItemListener.PROPERTY_LOCATION);
    }

    @Override
    public float getPivotX() {
        return mPivotX;
    }

    @Override
    public float getPivotY() {
        return mPivotY;
    }

    @Override
    public float getScale() {
        return mScale;
    }

    @Override
    public void setScale(float scale) {
        mScale = scale;
        notifyChanged(IDoodleItemListener.PROPERTY_SCALE);
    }

    @Override
    public boolean isDoodleEditable() {
        return false;
    }

    @Override
    public boolean isNeedClipOutside() {
        return true;
    }

    /**
     * Turns and scales about the middle of the finished stroke.
     */
    @Override
    public void onAdd() {
        RectF bounds = new RectF();
        getBounds(bounds);
        // Set once when the stroke is added. Later location or scale changes do not move the
        // pivot.
        mPivotX = bounds.centerX();
        mPivotY = bounds.centerY();
    }
}
