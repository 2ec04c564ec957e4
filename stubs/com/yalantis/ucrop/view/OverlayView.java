// Stand-in for uCrop's OverlayView (com.yalantis.ucrop, which no registry serves): the crop frame
// drawn over the picture: the outside dimmed (around a rectangle or a circle), the frame and a
// grid. With freestyle cropping on, the user drags the frame's corners to reshape it.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class OverlayView extends View {
    /** How near a corner a touch must land to drag it, and the frame's smallest side, in dp. */
    private static final float CORNER_TOUCH_DP = 24;

    GestureCropImageView mCropImageView;
    private final RectF mCropViewRect = new RectF();
    private final Paint mDimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mDimmedPath = new Path();
    private boolean mFreestyleCropEnabled;
    private boolean mCircleDimmedLayer;
    private boolean mShowCropFrame = true;
    private boolean mShowCropGrid = true;
    private int mCropGridRowCount = 2;
    private int mCropGridColumnCount = 2;
    /** The corner being dragged: 0 top left, 1 top right, 2 bottom right, 3 bottom left; -1 none. */
    private int mDraggedCorner = -1;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDimmedPaint.setColor(0x8C000000);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0xFFFFFFFF);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(0x80FFFFFF);
    }

    public void setFreestyleCropEnabled(boolean freestyleCropEnabled) {
        mFreestyleCropEnabled = freestyleCropEnabled;
    }

    public void setDimmedColor(int dimmedColor) {
        mDimmedPaint.setColor(dimmedColor);
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        mCircleDimmedLayer = circleDimmedLayer;
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        mShowCropFrame = showCropFrame;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        mFramePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        mFramePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        mShowCropGrid = showCropGrid;
        invalidate();
    }

    public void setCropGridRowCount(int rowCount) {
        mCropGridRowCount = rowCount;
        invalidate();
    }

    public void setCropGridColumnCount(int columnCount) {
        mCropGridColumnCount = columnCount;
        invalidate();
    }

    public void setCropGridColor(int color) {
        mGridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        mGridPaint.setStrokeWidth(width);
        invalidate();
    }

    /** The crop rectangle to show, in this view's coordinates. */
    public void setCropViewRect(RectF cropViewRect) {
        mCropViewRect.set(cropViewRect);
        invalidate();
    }

    public RectF getCropViewRect() {
        return new RectF(mCropViewRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCropViewRect.isEmpty()) {
            return;
        }
        mDimmedPath.reset();
        mDimmedPath.setFillType(Path.FillType.EVEN_ODD);
        mDimmedPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mCircleDimmedLayer) {
            mDimmedPath.addCircle(mCropViewRect.centerX(), mCropViewRect.centerY(),
                    Math.min(mCropViewRect.width(), mCropViewRect.height()) / 2, Path.Direction.CW);
        } else {
            mDimmedPath.addRect(mCropViewRect, Path.Direction.CW);
        }
        canvas.drawPath(mDimmedPath, mDimmedPaint);
        if (mShowCropGrid) {
            for (int row = 1; row < mCropGridRowCount; row++) {
                float y = mCropViewRect.top + mCropViewRect.height() * row / mCropGridRowCount;
                canvas.drawLine(mCropViewRect.left, y, mCropViewRect.right, y, mGridPaint);
            }
            for (int column = 1; column < mCropGridColumnCount; column++) {
                float x = mCropViewRect.left + mCropViewRect.width() * column / mCropGridColumnCount;
                canvas.drawLine(x, mCropViewRect.top, x, mCropViewRect.bottom, mGridPaint);
            }
        }
        if (mShowCropFrame) {
            canvas.drawRect(mCropViewRect, mFramePaint);
        }
    }

    /** Only a freestyle frame's corners take touches; every other touch goes to the picture. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mFreestyleCropEnabled || mCropViewRect.isEmpty()) {
            return false;
        }
        float reach = CORNER_TOUCH_DP * getResources().getDisplayMetrics().density;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggedCorner = -1;
                float[] corners = {mCropViewRect.left, mCropViewRect.top, mCropViewRect.right, mCropViewRect.top,
                        mCropViewRect.right, mCropViewRect.bottom, mCropViewRect.left, mCropViewRect.bottom};
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) <= reach) {
                        mDraggedCorner = i;
                    }
                }
                // Only the four corners can be grabbed in this stub, so a touch inside the frame
                // falls through to the picture; uCrop's freestyle frame can also be dragged as a
                // whole by touching inside it.
                return mDraggedCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (mDraggedCorner < 0) {
                    return false;
                }
                // The dragged corner stays inside the view and keeps the frame at least two
                // reaches wide and high.
                x = Math.max(0, Math.min(getWidth(), x));
                y = Math.max(0, Math.min(getHeight(), y));
                if (mDraggedCorner == 0 || mDraggedCorner == 3) {
                    mCropViewRect.left = Math.min(x, mCropViewRect.right - 2 * reach);
                } else {
                    mCropViewRect.right = Math.max(x, mCropViewRect.left + 2 * reach);
                }
                if (mDraggedCorner == 0 || mDraggedCorner == 1) {
                    mCropViewRect.top = Math.min(y, mCropViewRect.bottom - 2 * reach);
                } else {
                    mCropViewRect.bottom = Math.max(y, mCropViewRect.top + 2 * reach);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDraggedCorner < 0) {
                    return false;
                }
                mDraggedCorner = -1;
                if (mCropImageView != null) {
                    // The reshaped frame goes straight to the picture view through this field;
                    // uCrop hands it over through the overlay's change listener instead.
                    mCropImageView.setCropRect(mCropViewRect);
                }
                return true;
            default:
                return mDraggedCorner >= 0;
        }
    }
}
