/*
 * Shows an image with a shaped cutout: one bitmap covers the view, then a mask bitmap is drawn
 * into an offscreen layer and the other bitmap is composited onto it with the paint's srcInMode,
 * and an optional border bitmap goes on top, optionally recolored to a flat frame color.
 * setImageBitmap fixes the image-to-view scale and setBlurShape loads mask and border, and both
 * rebuild overlayMatrix from the item's center, scale and angle. Touch drags, pinches and twists
 * then post further transforms onto that matrix. inverse swaps which bitmap fills the background
 * and which fills the shape. drawContent renders at view size, while drawContent2 rescales both
 * matrices to a canvas of another width.
 */
package com.miribex.blurimage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.miribex.blurimage.model.BlurShapeItem;
import bitmaputil.AssetBitmaps;

public class ShapeSplashView extends BMReDrawView
{
	/**
	 * Receives every touch event before this view handles it; the view consumes the event either
	 * way.
	 */
	public static interface TouchEventListener
	{
		void onSplashTouch(MotionEvent motionEvent);
	}

    /**
     * Two renderings of the same composite: drawNormal uses the view-space matrices unchanged,
     * drawScaled multiplies them by canvas width over view width.
     */
    private interface Drawer{

	    void drawScaled(Canvas canvas);

	    void drawNormal(Canvas canvas);
    }
	/**
	 * Last point added to strokePath; smoothTo only advances it once the finger moves at least 4
	 * pixels on either axis.
	 */
	private float lastX;
	private float lastY;
    private Bitmap bgBitmap;
    private BlurShapeItem curBlurShapeRes;
    private Bitmap frameBitmap;
    private Bitmap borderBitmap;
    /**
     * Starts as identity but is replaced with a flat-color matrix each time a recolored border is
     * drawn.
     */
    ColorMatrix colorMatrix = new ColorMatrix(new float[] {
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0 });
    private ColorMatrixColorFilter grayFilter;
	private TouchEventListener touchListener;
	/**
	 * Maps mask and border bitmaps into view coordinates; rebuilt by updateMatrix, then adjusted
	 * by touch gestures.
	 */
	private Matrix overlayMatrix;
	private Bitmap imageBitmap;
	/**
	 * Holds only the image-to-view scale; null until setImageBitmap runs.
	 */
	private Matrix imageMatrix;
	private int mode;
    /**
     * Same factor as imageMatrix, appended last in updateMatrix so the overlay, laid out in image
     * pixels, lands in view pixels.
     */
    private float scale;
    /**
     * When false, bgBitmap fills the view and imageBitmap fills the shape; when true the two swap.
     */
    private boolean inverse;
    private Drawer drawer;
    /**
     * 0 idle, 1 one-finger drag, 2 a finger was lifted during a pinch, 3 pinch.
     */
    protected int touchMode;
    protected PointF startPoint;
    protected PointF centerPoint;
    protected  PointF touchPoint;
    /**
     * Spacing and angle from the previous pinch step, so each move applies only the change since
     * then.
     */
    protected  float pinchDistance;
    protected  float pinchAngle;
    private Path strokePath;

    private boolean showBorder;
	private int frameColor;
	/**
	 * Frame color channels in 0 to 255, used as the constant terms of the border recoloring
	 * matrix.
	 */
	private float red = 255.0f;
	private float green = 255.0f;
	private float blue = 255.0f;

    private boolean whiteFrameBorder;
    public ShapeSplashView(Context context)
	{
		this(context, null);
	}

    public ShapeSplashView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Distance between pointers 0 and 1, so at least two pointers must be down.
	 */
	private double spacing(MotionEvent motionEvent)
	{
		float x = motionEvent.getX(0) - motionEvent.getX(1);
		float y = motionEvent.getY(0) - motionEvent.getY(1);
		return Math.sqrt(x * x + y * y);
	}

    /**
     * Adds a quadratic curve with the last point as control and the midpoint as end, e.g. last
     * (0,0) and finger (10,2) end at (5,1); smaller moves are dropped so jitter adds no segments.
     */
    private void smoothTo(PointF pointF) {
        float dstX = pointF.x;
        float dstY = pointF.y;
        float dx = Math.abs(dstX - lastX);
        float dy = Math.abs(dstY - lastY);
        if (dx >= 4 || dy >= 4) {
            strokePath.quadTo(lastX, lastY, (dstX + lastX) / 2, (dstY + lastY) / 2);
            lastX = dstX;
            lastY = dstY;
        }
    }

    private void startStroke(PointF pointF) {
        strokePath.reset();
        strokePath.moveTo(pointF.x, pointF.y);
        lastX = pointF.x;
        lastY = pointF.y;
    }

    /**
     * Closes the trace at the last point and then clears it, so no stroke outlives ACTION_UP.
     */
    private void endStroke() {
        strokePath.lineTo(lastX, lastY);
        strokePath.reset();
    }


    private void initGrayFilter()
	{
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);
		grayFilter = new ColorMatrixColorFilter(colorMatrix);
	}
	
	private void midPoint(PointF pointF, MotionEvent motionEvent)
	{
		pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
	}

	/**
	 * Post-applied, so the rotation pivots around centerPoint, the pinch midpoint in view
	 * coordinates, after all earlier transforms.
	 */
	public void rotate(float degrees)
	{
		overlayMatrix.postRotate(degrees, centerPoint.x, centerPoint.y);
		invalidate();
	}

	public void scale(float factor)
	{
		overlayMatrix.postScale(factor, factor, centerPoint.x, centerPoint.y);
		invalidate();
	}

	/**
	 * Post-translation moves the overlay in view pixels whatever its current rotation or scale.
	 */
	public void translate(float tranX, float tranY)
	{
		overlayMatrix.postTranslate(tranX, tranY);
		invalidate();
	}
	
    /**
     * Rebuilds the overlay from scratch in image pixels: scale the mask, center it on the item's
     * relative center, rotate about that point, then scale to the view. Gesture transforms are
     * discarded, and without an image or mask only the view scale remains.
     */
    private void updateMatrix()
	{
        overlayMatrix = new Matrix();
        float frameScale;
        if(imageBitmap != null && !this.imageBitmap.isRecycled() && (this.frameBitmap != null) && (!this.frameBitmap.isRecycled())) {
            int imageWidth = this.imageBitmap.getWidth();
            int imageHeight = this.imageBitmap.getHeight();
            // The frame is fitted against the image's shorter side: a 1000x600 image, item scale
            // 0.8 and a frame 300 high give frameScale = 0.8 * 600 / 300 = 1.6.
            if (imageWidth > imageHeight) {
                frameScale = this.curBlurShapeRes.getScale() * imageHeight / this.frameBitmap.getHeight();
            } else {
                frameScale = this.curBlurShapeRes.getScale() * imageWidth / this.frameBitmap.getWidth();
            }
            overlayMatrix.postScale(frameScale, frameScale);//根据原始图片进行缩放
            // Mapping the mask size through the scale-only matrix gives its scaled size;
            // subtracting half centers it, e.g. centerX 0.5 on a 1000-wide image with a 480-wide
            // scaled mask gives x 500 - 240 = 260.
            float[] frameSize = new float[2];
            frameSize[0] = this.frameBitmap.getWidth();
            frameSize[1] = this.frameBitmap.getHeight();
            this.overlayMatrix.mapPoints(frameSize);
            this.overlayMatrix.postTranslate(this.curBlurShapeRes.getCenterX() * (float) imageWidth + frameSize[0] * -0.5f, this.curBlurShapeRes.getCenterY() * (float) imageHeight + frameSize[1] * -0.5f);
            this.overlayMatrix.postRotate(this.curBlurShapeRes.getAngle(), imageWidth * this.curBlurShapeRes.getCenterX(), imageHeight * this.curBlurShapeRes.getCenterY());
        }
        overlayMatrix.postScale(scale,scale);//适应当前图片进行缩放
	}
    /**
     * Degrees of the line from pointer 1 to pointer 0; the difference between two calls is the
     * twist.
     */
    private float rotationAngle(MotionEvent motionEvent)
	{
		return (float) Math.toDegrees(Math.atan2((double)(motionEvent.getY(0) - motionEvent.getY(1)), (double)(motionEvent.getX(0) - motionEvent.getX(1))));
	}

    public ShapeSplashView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
        scale = 1f;
        frameColor = Color.WHITE;
        startPoint = new PointF();
        centerPoint = new PointF();
        touchPoint = new PointF();

		mode = 0;
		initGrayFilter();
		this.strokePath = new Path();
		this.touchMode = 0;
		this.showBorder = true;
		this.whiteFrameBorder=false;
        this.drawer = new Drawer() {
            @Override
            public void drawScaled(Canvas canvas) {
                int canvasWidth = canvas.getWidth();
                int canvasHeight = canvas.getHeight();
                // Output-to-view ratio, e.g. a 2000-pixel canvas for a 500-pixel view gives 4,
                // posted after both matrices.
                float factor = (float) canvasWidth / (float) ShapeSplashView.this.viewWidth;

                Matrix matrix = new Matrix();
                matrix.set(ShapeSplashView.this.imageMatrix);
                Matrix overlay = new Matrix();
                overlay.set(ShapeSplashView.this.overlayMatrix);
                matrix.postScale(factor, factor);
                overlay.postScale(factor, factor);
                //先绘制图片到画布
                if (!ShapeSplashView.this.inverse) {
                    if (ShapeSplashView.this.bgBitmap != null && !ShapeSplashView.this.bgBitmap.isRecycled()) {
                        canvas.drawBitmap(ShapeSplashView.this.bgBitmap, matrix, ShapeSplashView.this.paint);
                        ShapeSplashView.this.paint.setColorFilter(null);
                    }
                } else {
                    if (ShapeSplashView.this.imageBitmap != null && !ShapeSplashView.this.imageBitmap.isRecycled()) {
                        canvas.drawBitmap(ShapeSplashView.this.imageBitmap, matrix, ShapeSplashView.this.paint);
                        ShapeSplashView.this.paint.setColorFilter(null);
                    }
                }
                //同时这时候绘制图片框
                int saveCount = canvas.saveLayer(0.0f, 0.0f, (float) canvasWidth, (float) canvasHeight, null, Canvas.ALL_SAVE_FLAG);
                if (ShapeSplashView.this.frameBitmap != null && !ShapeSplashView.this.frameBitmap.isRecycled()) {
                    canvas.drawBitmap(ShapeSplashView.this.frameBitmap, overlay, ShapeSplashView.this.paint);
                }
                // The other bitmap goes through srcInMode over the mask, and restoreToCount merges
                // the layer back onto the background.
                if (ShapeSplashView.this.inverse) {
                    if (ShapeSplashView.this.bgBitmap != null && !ShapeSplashView.this.bgBitmap.isRecycled()) {
                        ShapeSplashView.this.paint.setXfermode(ShapeSplashView.this.srcInMode);
                        canvas.drawBitmap(ShapeSplashView.this.bgBitmap, matrix, ShapeSplashView.this.paint);
                        ShapeSplashView.this.paint.setColorFilter(null);
                        ShapeSplashView.this.paint.setXfermode(null);
                    }
                } else {
                    if (ShapeSplashView.this.imageBitmap != null && !ShapeSplashView.this.imageBitmap.isRecycled()) {
                        ShapeSplashView.this.paint.setXfermode(ShapeSplashView.this.srcInMode);
                        canvas.drawBitmap(ShapeSplashView.this.imageBitmap, matrix, ShapeSplashView.this.paint);
                        ShapeSplashView.this.paint.setColorFilter(null);
                        ShapeSplashView.this.paint.setXfermode(null);
                    }
                }
                canvas.restoreToCount(saveCount);
                ShapeSplashView.this.paint.setXfermode(null);
                // With whiteFrameBorder the matrix zeroes every color input and uses the frame
                // channels as constants while keeping alpha, so the border keeps its shape but
                // takes one flat color.
                if (ShapeSplashView.this.showBorder && ShapeSplashView.this.borderBitmap != null && !ShapeSplashView.this.borderBitmap.isRecycled()) {
                    if (ShapeSplashView.this.whiteFrameBorder) {


                        ShapeSplashView.this.colorMatrix  =    new ColorMatrix(new float[] {
                                0, 0, 0, 0,red,
                                0, 0, 0, 0,green,
                                0, 0, 0, 0,blue,
                                0, 0, 0, 1, 0 });
                        ShapeSplashView.this.paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

                    } else {
                        ShapeSplashView.this.paint.setColorFilter(null);
                    }
                    canvas.drawBitmap(ShapeSplashView.this.borderBitmap, overlay, ShapeSplashView.this.paint);
                    ShapeSplashView.this.paint.setColorFilter(null);
                }
            }

            @Override
            public void drawNormal(Canvas canvas) {

                // Requests anti-aliasing and bitmap filtering for the draws in this pass.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));

                if (!ShapeSplashView.this.inverse) {
                    if (ShapeSplashView.this.bgBitmap != null && !ShapeSplashView.this.bgBitmap.isRecycled()) {
                        canvas.drawBitmap(ShapeSplashView.this.bgBitmap, imageMatrix, ShapeSplashView.this.paint);
                        ShapeSplashView.this.paint.setColorFilter(null);
                    }
                } else {
                    if (ShapeSplashView.this.imageBitmap != null && !ShapeSplashView.this.imageBitmap.isRecycled()) {
                        canvas.drawBitmap(ShapeSplashView.this.imageBitmap, imageMatrix, ShapeSplashView.this.paint);
                        ShapeSplashView.this.paint.setColorFilter(null);
                    }
                }
                // The layer spans the view, matching the view-space matrices used here.
                int saveCount = canvas.saveLayer(0.0f, 0.0f, (float) ShapeSplashView.this.viewWidth, (float) ShapeSplashView.this.viewHeight, null, Canvas.ALL_SAVE_FLAG);

                if (ShapeSplashView.this.frameBitmap != null && !ShapeSplashView.this.frameBitmap.isRecycled()) {
                    canvas.drawBitmap(ShapeSplashView.this.frameBitmap, overlayMatrix, ShapeSplashView.this.paint);
                }
                if (ShapeSplashView.this.inverse) {
                    if (ShapeSplashView.this.bgBitmap != null && !ShapeSplashView.this.bgBitmap.isRecycled()) {

                        ShapeSplashView.this.paint.setXfermode(ShapeSplashView.this.srcInMode);
                        canvas.drawBitmap(ShapeSplashView.this.bgBitmap, imageMatrix, ShapeSplashView.this.paint);
                        ShapeSplashView.this.paint.setColorFilter(null);
                        ShapeSplashView.this.paint.setXfermode(null);
                    }
                } else {
                    if (ShapeSplashView.this.imageBitmap != null && !ShapeSplashView.this.imageBitmap.isRecycled()) {
                        ShapeSplashView.this.paint.setXfermode(ShapeSplashView.this.srcInMode);
                        canvas.drawBitmap(ShapeSplashView.this.imageBitmap, imageMatrix, ShapeSplashView.this.paint);
                        ShapeSplashView.this.paint.setColorFilter(null);
                        ShapeSplashView.this.paint.setXfermode(null);
                    }
                }
                canvas.restoreToCount(saveCount);
                // A separate paint draws the border, so recoloring leaves the shared paint
                // untouched.
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                if (ShapeSplashView.this.showBorder && ShapeSplashView.this.borderBitmap != null && !ShapeSplashView.this.borderBitmap.isRecycled()) {
                    if (ShapeSplashView.this.whiteFrameBorder) {
                        ShapeSplashView.this.colorMatrix  =    new ColorMatrix(new float[] {
                                0, 0, 0, 0,red,
                                0, 0, 0, 0,green,
                                0, 0, 0, 0,blue,
                                0, 0, 0, 1, 0 });
                        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

                    } else {
                     paint.setColorFilter(null);
                    }
                    canvas.drawBitmap(ShapeSplashView.this.borderBitmap, overlayMatrix, paint);
                }
            }
        };
	}

    /**
     * 画模板边框效果
     * @param canvas
     */
    @Override
    @SuppressLint({"DrawAllocation"})
    public void drawContent(Canvas canvas) {
        this.drawer.drawNormal(canvas);
    }
    public BlurShapeItem getCurBlurShapeRes() {
        return this.curBlurShapeRes;
    }

    /**
     * Stored as given; unlike the mask and border, this view never recycles it.
     */
    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){
		if (this.touchListener != null)
		{
			this.touchListener.onSplashTouch(motionEvent);
		}
		this.touchPoint.set(motionEvent.getX(), motionEvent.getY());
		try {
			switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					startStroke(touchPoint);
					touchMode = 1;
					startPoint.set(touchPoint.x, touchPoint.y);
					break;
				case MotionEvent.ACTION_UP:
					endStroke();
					touchMode = 0;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// Only a new pointer at index 0 becomes the drag anchor.
					if (motionEvent.getActionIndex() < 1) {
						startPoint.set(touchPoint.x, touchPoint.y);
					}
					// Pinch baselines; each move in mode 3 applies the change from these and then
					// updates them.
					this.pinchDistance = (float) spacing(motionEvent);
					pinchAngle = rotationAngle(motionEvent);
					touchMode = 3;
					midPoint(centerPoint, motionEvent);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Mode 2 makes the next move re-anchor startPoint instead of jumping the
					// overlay to the remaining finger.
					touchMode = 2;
					break;
				case MotionEvent.ACTION_MOVE:
					smoothTo(touchPoint);
					float dx = touchPoint.x - startPoint.x;
					float dy = touchPoint.y - startPoint.y;
					if (touchMode == 1) {
						// Drag step: translate by the delta since the last move, then re-anchor,
						// e.g. (100,100) to (110,95) moves 10 right and 5 up.
						translate(dx, dy);
						startPoint.set(touchPoint.x, touchPoint.y);
					}
					if (touchMode == 2) {
						touchMode = 1;
						startPoint.set(touchPoint.x, touchPoint.y);
					}
					if (touchMode == 3) {
						float current = (float) spacing(motionEvent);
						this.midPoint(centerPoint, motionEvent);
						// Incremental ratio: spacing 200 then 220 scales by 1.1, and the next step
						// measures from 220.
						scale(current / pinchDistance);
						pinchDistance = current;
						current = rotationAngle(motionEvent);
						rotate(current - pinchAngle);
						pinchAngle = current;

					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
    public void drawContent2(Canvas canvas) {
        this.drawer.drawScaled(canvas);
    }

    /**
     * Strings longer than 7 characters fall back to white, so only short forms such as #RRGGBB
     * reach parseColor; a null or unparseable string throws into the empty catch, leaving color
     * and channels unchanged.
     */
    public void setFrameColor(String colorStr){
        try {
            if(colorStr.length()>7){
                this.frameColor = Color.WHITE;
            }else {
                this.frameColor = Color.parseColor(colorStr);
            }
            red=Color.red(this.frameColor);
            green=Color.green(this.frameColor);
            blue=Color.blue(this.frameColor);

            invalidate();
        }catch (Exception e){}
    }
	/**
	 * viewScale maps image pixels to view pixels. The overlay is rebuilt, dropping any user transforms,
	 * and no redraw is requested here.
	 */
	public void setImageBitmap(Bitmap bitmap,float viewScale)
	{
		this.imageBitmap = bitmap;
		imageMatrix = new Matrix();
        imageMatrix.postScale(viewScale, viewScale);//根据原始图片进行缩放
        scale = viewScale;
        updateMatrix();
	}

	public void setIsWhiteFrameBorder(boolean isWhite){
		this.whiteFrameBorder=isWhite;
		invalidate();
	}
	public void setOnEffectSplashShapeViewEvent(TouchEventListener touchEventListener)
	{
		this.touchListener = touchEventListener;
	}
	/**
	 * Toggles rather than sets, so two calls restore the original arrangement.
	 */
	public void setSplashInverse() {
        this.inverse = !this.inverse;
        invalidate();
    }
    public void setBlurShape(BlurShapeItem shapeRes) {
    	  // The new bitmaps load before the old ones are recycled. If loading fails (null) or
    	  // throws, the previous item and its bitmaps stay current.
    	  try
          {
              // framePath supplies the border drawn on top, maskPath the shape the other bitmap is
              // clipped to.
              Bitmap newBorder = AssetBitmaps.loadBitmap(getResources(), shapeRes.getFramePath());
              Bitmap newFrame = AssetBitmaps.loadBitmap(getResources(), shapeRes.getMaskPath());
              if (newBorder == null || newFrame == null)
              {
                  return;
              }
              if (frameBitmap != null && !frameBitmap.isRecycled())
              {
                  frameBitmap.recycle();
              }
              frameBitmap = null;
              if (borderBitmap != null && !borderBitmap.isRecycled())
              {
                  borderBitmap.recycle();
              } 
              // With both bitmaps replaced, the overlay is rebuilt for the new item, discarding
              // gesture transforms.
              borderBitmap = newBorder;
              frameBitmap = newFrame;
              this.curBlurShapeRes = shapeRes;
              updateMatrix();
              invalidate();
          }
          catch (Exception exception)
          {
              exception.printStackTrace();
          }
    }
    /**
     * Hides or shows only the border bitmap; the masked composite is drawn either way.
     */
    public void setShowBorder(boolean isShow)
	{
		this.showBorder = isShow;
		invalidate();
	}
}
