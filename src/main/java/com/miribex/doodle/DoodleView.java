package com.miribex.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miribex.doodle.core.IDoodle;
import com.miribex.doodle.core.IDoodleItem;
import com.miribex.doodle.data.DoodleStickerRes;

import java.util.ArrayList;
import java.util.List;

import app.doodle.ColorStyle;
import app.doodle.DoodleShape2;
import app.doodle.OnTouchHandler;
import app.doodle.Pen;

/**
 * Shows a photo fitted and centred, zoomed and moved by the touch detector, with the items drawn on
 * a transparent layer of the photo's size above it. Items are kept with undo and redo; output hands
 * the layer's drawn part to the listener.
 */
public class DoodleView extends View implements IDoodle {

    private IDoodleListener mListener;
    private final boolean mOptimizeDrawing;
    private Bitmap mBitmap;
    /**
     * The items drawn on a transparent bitmap of the photo's size, so that the eraser clears them
     * and not the photo.
     */
    private Bitmap mDoodleBitmap;
    private Canvas mDoodleCanvas;
    private final List<IDoodleItem> mItems = new ArrayList<>();
    private final List<IDoodleItem> mRedoItems = new ArrayList<>();
    private IDoodleItem mDrawingItem;
    private OnTouchHandler mDefaultTouchDetector;

    private Pen mPen;
    private DoodleShape2 mShape;
    private ColorStyle mColor;
    private float mSize = 25;
    private float mScreenRatio = 1;
    private float mZoomerScale;
    private boolean mEnableZoomer = true;
    private boolean mIsDrawableOutside;
    private boolean mDrawPenSizeCircle;
    private boolean mEditMode;
    private boolean mReady;

    /**
     * The photo fills the view at mCenterScale, offset by mCenterTransX/Y; the user's zoom and move
     * come on top as mScale and mTransX/Y.
     */
    private float mCenterScale = 1, mCenterTransX, mCenterTransY;
    private float mScale = 1, mTransX, mTransY;
    private float mMinScale = 1, mMaxScale = 5;
    private boolean mTouching;
    private float mTouchX, mTouchY;
    private final Paint mHelperPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener) {
        super(context);
        mOptimizeDrawing = optimizeDrawing;
        mListener = listener;
        setBitmap(bitmap);
    }

    /**
     * For a doodle laid out from XML, whose photo is set later with setBitmap.
     */
    protected DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOptimizeDrawing = true;
    }

    /**
     * Shows another photo. Items stay unless its size differs; then they go, with the zoom.
     */
    public void setBitmap(Bitmap bitmap) {
        boolean sameSize = mBitmap != null && bitmap != null && mBitmap.getWidth() == bitmap.getWidth()
                && mBitmap.getHeight() == bitmap.getHeight();
        mBitmap = bitmap;
        if (!sameSize) {
            mItems.clear();
            mRedoItems.clear();
            mDoodleBitmap = bitmap == null ? null
                    : Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            mDoodleCanvas = mDoodleBitmap == null ? null : new Canvas(mDoodleBitmap);
            mScale = 1;
            mTransX = mTransY = 0;
            initCenter();
        }
        invalidate();
    }

    private void initCenter() {
        if (mBitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        mCenterScale = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
        mCenterTransX = (getWidth() - mBitmap.getWidth() * mCenterScale) / 2;
        mCenterTransY = (getHeight() - mBitmap.getHeight() * mCenterScale) / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initCenter();
        if (!mReady) {
            mReady = true;
            notifyReady();
        }
    }

    /**
     * Called once, when the view first has a size.
     */
    protected void notifyReady() {
        if (mListener != null) {
            mListener.onReady(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mDefaultTouchDetector == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        mTouching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        mTouchX = event.getX();
        mTouchY = event.getY();
        boolean handled = mDefaultTouchDetector.onTouchEvent(event);
        invalidate();
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        canvas.save();
        canvas.translate(mCenterTransX + mTransX, mCenterTransY + mTransY);
        canvas.scale(mCenterScale * mScale, mCenterScale * mScale);
        drawPicture(canvas);
        canvas.restore();

        if (mPen != null) {
            mPen.drawHelpers(canvas, this);
        }
        if (mShape != null) {
            mShape.drawHelpers(canvas, this);
        }
        mHelperPaint.setStyle(Paint.Style.STROKE);
        if (mDrawPenSizeCircle) {
            mHelperPaint.setColor(Color.WHITE);
            mHelperPaint.setStrokeWidth(2);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    mSize * mScreenRatio * mCenterScale * mScale / 2, mHelperPaint);
        }
        drawZoomer(canvas);
    }

    /**
     * The photo, the layer and the stroke being drawn, in the photo's pixels.
     */
    private void drawPicture(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
        int layer = canvas.saveLayer(0, 0, mBitmap.getWidth(), mBitmap.getHeight(), null);
        canvas.drawBitmap(mDoodleBitmap, 0, 0, null);
        if (mDrawingItem != null) {
            mDrawingItem.draw(canvas);
        }
        canvas.restoreToCount(layer);
        for (IDoodleItem item : mItems) {
            item.drawAtTheTop(canvas);
        }
    }

    /**
     * While a stroke is drawn, a circle in a top corner (the one away from the finger) shows the
     * place under the finger, magnified mZoomerScale times.
     */
    private void drawZoomer(Canvas canvas) {
        if (!mEnableZoomer || mZoomerScale <= 0 || !mTouching || mDrawingItem == null) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        float cx = mTouchX < getWidth() / 2f ? getWidth() - radius : radius;
        float cy = radius;
        canvas.save();
        Path clip = new Path();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        canvas.drawColor(Color.BLACK);
        canvas.translate(cx, cy);
        canvas.scale(mZoomerScale, mZoomerScale);
        canvas.translate(-mTouchX, -mTouchY);
        canvas.translate(mCenterTransX + mTransX, mCenterTransY + mTransY);
        canvas.scale(mCenterScale * mScale, mCenterScale * mScale);
        drawPicture(canvas);
        canvas.restore();
        mHelperPaint.setColor(Color.WHITE);
        mHelperPaint.setStrokeWidth(3);
        canvas.drawCircle(cx, cy, radius, mHelperPaint);
    }

    /**
     * The photo's x under the view's x.
     */
    public float toX(float touchX) {
        return (touchX - mCenterTransX - mTransX) / (mCenterScale * mScale);
    }

    public float toY(float touchY) {
        return (touchY - mCenterTransY - mTransY) / (mCenterScale * mScale);
    }

    /**
     * Zooms by factor about the view point focusX, focusY (kept in the range of the min and max
     * scale), then moves by dx, dy view pixels.
     */
    public void zoom(float factor, float focusX, float focusY, float dx, float dy) {
        float x = toX(focusX), y = toY(focusY);
        mScale = Math.max(mMinScale, Math.min(mMaxScale, mScale * factor));
        mTransX = focusX - mCenterTransX - x * mCenterScale * mScale + dx;
        mTransY = focusY - mCenterTransY - y * mCenterScale * mScale + dy;
        invalidate();
    }

    public boolean isInsideBitmap(float x, float y) {
        return mBitmap != null && x >= 0 && y >= 0 && x < mBitmap.getWidth() && y < mBitmap.getHeight();
    }

    /**
     * The stroke under the finger, drawn above the layer until it is added.
     */
    public void setDrawingItem(IDoodleItem item) {
        mDrawingItem = item;
        invalidate();
    }

    /**
     * Clears the layer and draws every item on it again.
     */
    private void refreshLayer() {
        if (mDoodleBitmap == null) {
            return;
        }
        mDoodleBitmap.eraseColor(Color.TRANSPARENT);
        for (IDoodleItem item : mItems) {
            item.draw(mDoodleCanvas);
        }
        invalidate();
    }

    @Override
    public void addItem(IDoodleItem item) {
        mItems.add(item);
        mRedoItems.clear();
        item.onAdd();
        // Optimized drawing only adds the new item to the layer; otherwise the layer is redrawn.
        if (mOptimizeDrawing && mDoodleCanvas != null) {
            item.draw(mDoodleCanvas);
            invalidate();
        } else {
            refreshLayer();
        }
    }

    @Override
    public List<IDoodleItem> getAllItem() {
        return new ArrayList<>(mItems);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getRedoItemCount() {
        return mRedoItems.size();
    }

    @Override
    public boolean undo() {
        if (mItems.isEmpty()) {
            return false;
        }
        mRedoItems.add(mItems.remove(mItems.size() - 1));
        refreshLayer();
        return true;
    }

    @Override
    public boolean redo() {
        if (mRedoItems.isEmpty()) {
            return false;
        }
        mItems.add(mRedoItems.remove(mRedoItems.size() - 1));
        refreshLayer();
        return true;
    }

    @Override
    public void clear() {
        mItems.clear();
        mRedoItems.clear();
        refreshLayer();
    }

    /**
     * Hands the listener the layer cut to the box of its drawn (not transparent) pixels, or the
     * whole layer when nothing shows.
     */
    @Override
    public void output() {
        if (mDoodleBitmap == null || mListener == null) {
            return;
        }
        int width = mDoodleBitmap.getWidth(), height = mDoodleBitmap.getHeight();
        Rect bounds = new Rect(width, height, 0, 0);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            mDoodleBitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (Color.alpha(row[x]) != 0) {
                    bounds.left = Math.min(bounds.left, x);
                    bounds.top = Math.min(bounds.top, y);
                    bounds.right = Math.max(bounds.right, x + 1);
                    bounds.bottom = Math.max(bounds.bottom, y + 1);
                }
            }
        }
        if (bounds.right <= bounds.left || bounds.bottom <= bounds.top) {
            bounds.set(0, 0, width, height);
        }
        Bitmap sticker = Bitmap.createBitmap(mDoodleBitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
        mListener.onOutput(this, new DoodleStickerRes(sticker, bounds), null);
    }

    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public void setSize(float size) {
        // Pens may set the size while drawing, so an unchanged size must not redraw.
        if (mSize != size) {
            mSize = size;
            invalidate();
        }
    }

    @Override
    public float getSize() {
        return mSize;
    }

    /**
     * One unit is one screen pixel of the fitted photo, in the photo's pixels.
     */
    @Override
    public float getUnitSize() {
        return 1 / mCenterScale;
    }

    @Override
    public float getDoodleScale() {
        return mScale;
    }

    public float getCenterScale() {
        return mCenterScale;
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public Pen getPen() {
        return mPen;
    }

    @Override
    public void setPen(Pen pen) {
        mPen = pen;
        invalidate();
    }

    @Override
    public DoodleShape2 getShape() {
        return mShape;
    }

    @Override
    public void setShape(DoodleShape2 shape) {
        mShape = shape;
        invalidate();
    }

    @Override
    public ColorStyle getColor() {
        return mColor;
    }

    @Override
    public void setColor(ColorStyle color) {
        mColor = color;
        invalidate();
    }

    @Override
    public void setScreenRation(float ratio) {
        mScreenRatio = ratio;
    }

    public float getScreenRation() {
        return mScreenRatio;
    }

    @Override
    public void setZoomerScale(float scale) {
        mZoomerScale = scale;
    }

    public void enableZoomer(boolean enable) {
        mEnableZoomer = enable;
    }

    @Override
    public void setIsDrawableOutside(boolean isDrawableOutside) {
        mIsDrawableOutside = isDrawableOutside;
    }

    public boolean isDrawableOutside() {
        return mIsDrawableOutside;
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    @Override
    public void setDrawPenSizeCircle(boolean isDrawPenSizeCircle) {
        mDrawPenSizeCircle = isDrawPenSizeCircle;
        invalidate();
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * In edit mode a tap picks an item rather than drawing.
     */
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        invalidate();
    }

    public OnTouchHandler getDefaultTouchDetector() {
        return mDefaultTouchDetector;
    }

    public void setDefaultTouchDetector(OnTouchHandler touchDetector) {
        mDefaultTouchDetector = touchDetector;
    }
}
