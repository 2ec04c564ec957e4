// Stand-in for uCrop's GestureCropImageView (com.yalantis.ucrop, which no registry serves): the
// picture under the crop frame. It keeps a crop rectangle at the target aspect ratio, lets the
// user move, pinch-zoom and (when enabled) turn the picture, brings the picture back to cover the
// rectangle, and crops: the covered part is drawn at the picture's own resolution (within the
// maximum result size) and written to the output Uri.
package com.yalantis.ucrop.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.OutputStream;

public class GestureCropImageView extends TransformImageView {
    /** Room left around the largest crop rectangle, in dp. */
    private static final float CROP_MARGIN_DP = 16;

    final RectF mCropRect = new RectF();
    OverlayView mOverlayView;
    private float mTargetAspectRatio;
    private float mMaxScaleMultiplier = 10;
    private float mMinScale;
    private float mMaxScale;
    private long mWrapAnimDuration = 500;
    private int mMaxResultImageSizeX;
    private int mMaxResultImageSizeY;
    private boolean mScaleEnabled = true;
    private boolean mRotateEnabled = true;
    private float mLastFingerAngle = Float.NaN;
    private ValueAnimator mWrapAnimator;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                float target = Math.max(mMinScale, Math.min(mMaxScale, scale * detector.getScaleFactor()));
                postScale(target / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    /** Width over height of the crop rectangle; 0 takes the picture's own. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (mBitmapLaidOut) {
            setCropRect(cropRectForRatio());
        }
    }

    /** The largest zoom is this many times the smallest one that covers the crop rectangle. */
    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        mMaxScaleMultiplier = maxScaleMultiplier;
        mMaxScale = mMinScale * mMaxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        mWrapAnimDuration = duration;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleEnabled = scaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    /** Turns the picture about the crop rectangle's centre. */
    public void postRotate(float deltaAngle) {
        postRotate(deltaAngle, mCropRect.centerX(), mCropRect.centerY());
    }

    public void cancelAllAnimations() {
        if (mWrapAnimator != null) {
            mWrapAnimator.cancel();
            mWrapAnimator = null;
        }
    }

    @Override
    protected void onImageLaidOut() {
        cancelAllAnimations();
        mCropRect.set(cropRectForRatio());
        updateScaleLimits();
        // The picture starts unturned, at the smallest zoom that covers the rectangle, centred
        // on it.
        mCurrentImageMatrix.setScale(mMinScale, mMinScale);
        mCurrentImageMatrix.postTranslate(mCropRect.centerX() - mBitmap.getWidth() * mMinScale / 2,
                mCropRect.centerY() - mBitmap.getHeight() * mMinScale / 2);
        setImageMatrix(mCurrentImageMatrix);
        if (mOverlayView != null) {
            mOverlayView.setCropViewRect(mCropRect);
        }
        super.onImageLaidOut();
    }

    /** The largest rectangle at the target ratio that fits the view, centred. */
    private RectF cropRectForRatio() {
        float margin = CROP_MARGIN_DP * getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + margin;
        float top = getPaddingTop() + margin;
        float availableWidth = Math.max(1, getWidth() - getPaddingRight() - margin - left);
        float availableHeight = Math.max(1, getHeight() - getPaddingBottom() - margin - top);
        float ratio = mTargetAspectRatio > 0 ? mTargetAspectRatio
                : (float) mBitmap.getWidth() / mBitmap.getHeight();
        float width = availableWidth;
        float height = width / ratio;
        if (height > availableHeight) {
            height = availableHeight;
            width = height * ratio;
        }
        left += (availableWidth - width) / 2;
        top += (availableHeight - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }

    private void updateScaleLimits() {
        mMinScale = Math.max(mCropRect.width() / mBitmap.getWidth(), mCropRect.height() / mBitmap.getHeight());
        mMaxScale = mMinScale * mMaxScaleMultiplier;
    }

    /** A new crop rectangle, from the target ratio or from the frame dragged in the overlay. */
    public void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        updateScaleLimits();
        if (mOverlayView != null) {
            mOverlayView.setCropViewRect(mCropRect);
        }
        setImageToWrapCropBounds();
    }

    /** Moves and zooms the picture, animated, until it covers the whole crop rectangle. */
    public void setImageToWrapCropBounds() {
        setImageToWrapCropBounds(true);
    }

    private void setImageToWrapCropBounds(boolean animate) {
        if (!mBitmapLaidOut || mCropRect.isEmpty()) {
            return;
        }
        cancelAllAnimations();
        Matrix target = wrappingMatrix();
        if (target == null) {
            return;
        }
        if (!animate || mWrapAnimDuration <= 0) {
            mCurrentImageMatrix.set(target);
            setImageMatrix(mCurrentImageMatrix);
            return;
        }
        final float[] from = new float[9];
        final float[] to = new float[9];
        mCurrentImageMatrix.getValues(from);
        target.getValues(to);
        // Only zoom and position change, so the values between the two matrices stay a turn
        // and a zoom.
        mWrapAnimator = ValueAnimator.ofFloat(0, 1);
        mWrapAnimator.setDuration(mWrapAnimDuration);
        mWrapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private final float[] values = new float[9];

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = animation.getAnimatedFraction();
                for (int i = 0; i < 9; i++) {
                    values[i] = from[i] + (to[i] - from[i]) * t;
                }
                mCurrentImageMatrix.setValues(values);
                setImageMatrix(mCurrentImageMatrix);
            }
        });
        mWrapAnimator.start();
    }

    /**
     * The matrix that makes the picture cover the crop rectangle with the least change, or null
     * when it covers it already. Seen from the picture, the rectangle is a turned one; it lies
     * inside the picture when the box around its corners does.
     */
    private Matrix wrappingMatrix() {
        Matrix matrix = new Matrix(mCurrentImageMatrix);
        RectF box = cropBoxInBitmap(matrix);
        float zoom = Math.max(box.width() / mBitmap.getWidth(), box.height() / mBitmap.getHeight());
        if (zoom > 1) {
            matrix.postScale(zoom, zoom, mCropRect.centerX(), mCropRect.centerY());
            box = cropBoxInBitmap(matrix);
        }
        float[] shift = {0, 0};
        if (box.left < 0) {
            shift[0] = -box.left;
        } else if (box.right > mBitmap.getWidth()) {
            shift[0] = mBitmap.getWidth() - box.right;
        }
        if (box.top < 0) {
            shift[1] = -box.top;
        } else if (box.bottom > mBitmap.getHeight()) {
            shift[1] = mBitmap.getHeight() - box.bottom;
        }
        if (zoom <= 1 && shift[0] == 0 && shift[1] == 0) {
            return null;
        }
        // Moving the rectangle by shift over the picture is moving the picture by -shift.
        matrix.mapVectors(shift);
        matrix.postTranslate(-shift[0], -shift[1]);
        return matrix;
    }

    /** The box around the crop rectangle's corners, in the picture's pixels. */
    private RectF cropBoxInBitmap(Matrix imageMatrix) {
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        float[] corners = {mCropRect.left, mCropRect.top, mCropRect.right, mCropRect.top,
                mCropRect.right, mCropRect.bottom, mCropRect.left, mCropRect.bottom};
        inverse.mapPoints(corners);
        RectF box = new RectF(corners[0], corners[1], corners[0], corners[1]);
        for (int i = 2; i < corners.length; i += 2) {
            box.union(corners[i], corners[i + 1]);
        }
        return box;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mBitmapLaidOut) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            cancelAllAnimations();
        }
        if (mScaleEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        if (mRotateEnabled) {
            rotateWithFingers(event);
        }
        mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds();
        }
        return true;
    }

    /** With two fingers down, the picture turns as the line between them turns. */
    private void rotateWithFingers(MotionEvent event) {
        if (event.getPointerCount() != 2 || event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            mLastFingerAngle = Float.NaN;
            return;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        if (!Float.isNaN(mLastFingerAngle)) {
            float delta = angle - mLastFingerAngle;
            // Crossing the ±180° line is a small turn, not a whole one.
            if (delta > 180) {
                delta -= 360;
            } else if (delta < -180) {
                delta += 360;
            }
            postRotate(delta, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        }
        mLastFingerAngle = angle;
    }

    /**
     * Crops what the rectangle covers, writes it to the output Uri in the given format and tells
     * the callback where the crop lay in the picture and how big it came out.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        try {
            if (!mBitmapLaidOut || mCropRect.isEmpty()) {
                throw new IllegalStateException("no picture to crop");
            }
            cancelAllAnimations();
            setImageToWrapCropBounds(false);
            float scale = getCurrentScale();
            float width = mCropRect.width() / scale;
            float height = mCropRect.height() / scale;
            float fit = 1;
            if (mMaxResultImageSizeX > 0) {
                fit = Math.min(fit, mMaxResultImageSizeX / width);
            }
            if (mMaxResultImageSizeY > 0) {
                fit = Math.min(fit, mMaxResultImageSizeY / height);
            }
            int outWidth = Math.max(1, Math.round(width * fit));
            int outHeight = Math.max(1, Math.round(height * fit));
            Bitmap cropped = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Matrix matrix = new Matrix(mCurrentImageMatrix);
            matrix.postTranslate(-mCropRect.left, -mCropRect.top);
            matrix.postScale(outWidth / mCropRect.width(), outHeight / mCropRect.height());
            new Canvas(cropped).drawBitmap(mBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
            try (OutputStream out = openOutput(mOutputUri)) {
                cropped.compress(format, quality, out);
            }
            cropped.recycle();
            RectF box = cropBoxInBitmap(mCurrentImageMatrix);
            callback.onBitmapCropped(mOutputUri, Math.round(box.left), Math.round(box.top), outWidth, outHeight);
        } catch (Exception e) {
            callback.onCropFailure(e);
        }
    }
}
