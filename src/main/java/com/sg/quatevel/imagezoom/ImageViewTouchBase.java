package com.sg.quatevel.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

/**
 * The served imagezoom view with what the square editor adds to it: free rotation and mirroring
 * of the photo, zoom by a factor or to a given scale, swapping the bitmap while keeping the
 * user's pan, zoom and turn, and the gesture state (mode, points, spacing, angle) that
 * ImageViewTouch's two-finger handling keeps.
 */
public abstract class ImageViewTouchBase extends it.sephiroth.android.library.imagezoom.ImageViewTouchBase {

	/** 1 one finger panning, 2 a finger just lifted, 3 two fingers zooming and turning. */
	protected int mode;
	protected final PointF lastPoint = new PointF();
	protected final PointF midPoint = new PointF();
	protected float oldDistance;
	protected float oldAngle;
	/** The turn and zoom that the user's actions added, kept to answer absolute requests. */
	private float rotateDegree;
	private float userScale = 1F;

	public ImageViewTouchBase(Context context) {
		super(context);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Bitmap getImageBitmap() {
		Drawable drawable = getDrawable();
		// The served view wraps a set bitmap in its own FastBitmapDrawable, an IBitmapDrawable.
		if (drawable instanceof IBitmapDrawable) {
			return ((IBitmapDrawable) drawable).getBitmap();
		}
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	/** Shows another bitmap (or none) with the current pan, zoom and turn kept. */
	public void setImageBitmapWithStatKeep(Bitmap bitmap) {
		setImageBitmap(bitmap, new Matrix(mSuppMatrix), ZOOM_INVALID, ZOOM_INVALID);
	}

	private void applySupp() {
		setImageMatrix(getImageViewMatrix());
		invalidate();
	}

	/** Zooms by factor about the view's centre. */
	public void scaleBy(float factor) {
		userScale *= factor;
		mSuppMatrix.postScale(factor, factor, getWidth() / 2F, getHeight() / 2F);
		applySupp();
	}

	/** Zooms to scale times the fitted size. */
	public void applyScale(float scale) {
		if (scale > 0) {
			scaleBy(scale / userScale);
		}
	}

	/** Turns by degrees about the view's centre. */
	public void rotateBy(float degrees) {
		rotateDegree += degrees;
		mSuppMatrix.postRotate(degrees, getWidth() / 2F, getHeight() / 2F);
		applySupp();
	}

	/** Turns by degrees, as the 90-degree buttons do. */
	public void applyRotation(float degrees) {
		rotateBy(degrees);
	}

	/** Turns to the given angle. */
	public void rotateToDegree(float degrees) {
		rotateBy(degrees - rotateDegree);
	}

	/** Mirrors the photo: 180 left to right, any other value top to bottom. */
	public void applyReversal(float degree) {
		if (degree == 180) {
			mSuppMatrix.postScale(-1, 1, getWidth() / 2F, getHeight() / 2F);
		} else {
			mSuppMatrix.postScale(1, -1, getWidth() / 2F, getHeight() / 2F);
		}
		applySupp();
	}

	/**
	 * The served view refits the photo on a new size by its supplementary matrix's scale; a new
	 * size alone keeps that scale here, so the user's zoom stays with the turn and mirror.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		float scale = changed && !getBitmapChanged() ? getScale() : 0;
		super.onLayout(changed, left, top, right, bottom);
		if (scale > 0) {
			postScale(scale / getScale(), getWidth() / 2F, getHeight() / 2F);
			center(true, true);
		}
	}

	/** A matrix's scale whatever its turn or mirror: its X scale entry is 0 after a quarter turn, -1 after a mirror. */
	@Override
	protected float getScale(Matrix matrix) {
		return (float) Math.hypot(getValue(matrix, Matrix.MSCALE_X), getValue(matrix, Matrix.MSKEW_Y));
	}

	@Override
	public void resetMatrix() {
		rotateDegree = 0;
		userScale = 1F;
		super.resetMatrix();
	}
}
