/*
 * Image view that turns touch gestures into the base class's panBy, scaleBy and rotateBy calls,
 * and draws its bitmap itself through the current image matrix. onTouchEvent runs a small state
 * machine over mode: 1 drags with one finger, 3 scales and rotates with two, and 2 marks a lifted
 * second finger so the next move restarts the drag. An optional overlay mode swaps in a generated
 * bitmap with nested shrunken copies. onDraw builds that overlay lazily, and it is recycled when
 * the mode or the image changes. Edge helpers pan the bitmap flush to one side or centre it.
 */
package com.sg.quatevel.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ImageViewTouch extends ImageViewTouchBase {

	protected boolean		doubleTapEnabled	= true;
	protected boolean		scaleEnabled		= true;
	protected boolean		panEnabled			= true;
	private boolean			rotateEnabled 		= true;
	protected int			touchSlop;
	protected int			touchMode;
	private int				radius  			= 30;
	
	protected float			midScale;
	private float			defaultScale 		= 1F;

	protected boolean		lockTouch 			= false;

	private boolean			longPressed			= false;
	public TouchListener	listener;

	Bitmap					currentBitmap;
	private Bitmap			overlayBitmap;
	Paint					paint				= new Paint();
	boolean					overlayMode			= false;

	public interface TouchListener {
		public void onPress(int index);
	}
	
	
	private int		touchState		= 0;

	/**
	 * Only message 0 has an effect: it sets longPressed and calls listener.onPress(0). Message 1,
	 * sent on release, is ignored. Messages are queued without delay, so this fires on every
	 * press.
	 */
	private Handler	touchHandler	= new Handler() {

										@Override
										public void handleMessage(Message msg) {
											if (msg.what == 0) {
												longPressed = true;
												if (listener != null) {
													listener.onPress(0);
												}
											}
										}

									};

	public ImageViewTouch(Context context) {
		super(context);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	//计算两指的中点位置
    private void computeMidPoint(PointF mid, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        mid.set(x,y);
    }
    
    //计算角度旋转
    private float computeAngle(MotionEvent event) {
        // atan2 gives the direction from pointer 1 to pointer 0 in degrees, from -180 to 180. For
        // example, pointer 0 at (100,100) and pointer 1 at (0,0) gives 45.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }
    
    //计算两指之间的距离
    private float computeSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

	/**
	 * 允许图像可以自由的旋转
	 * @param rotateEnabled
	 */
	public void setRotateEnabled(boolean rotateEnabled) {
		this.rotateEnabled = rotateEnabled;
	}
	/**
	 * 按比例缩放
	 * @param zoom
	 */
	public void zoomBy(float zoom) {
		scaleBy(zoom);
	}
	/**
	 * 图片的旋转
	 * @param degress
	 */
	public void rotateByRedraw(float degress) {
		rotateBy(degress);
		invalidate();
	}
	/**
	 * 按比例缩放并重绘
	 * @param zoom
	 */
	public void zoomByRedraw(float zoom){
		scaleBy(zoom);
		invalidate();
	}
	
	/*
	 * 如果不是当前的图片，则清除据原来的上一张图的资源
	 */
	public void recycleOverlay(){
		// The bitmap currently shown is never recycled here, even if the overlay field also holds
		// it.
		if(overlayBitmap != null && !overlayBitmap.isRecycled()){
			if(overlayBitmap != currentBitmap){
				overlayBitmap.recycle();
				overlayBitmap = null;
			}
		}
	}

	public Bitmap createOverlayBitmap(Bitmap bitmap) {
		// A null input comes back as null, and a recycled input also yields null.
		if (bitmap == null) {
			return bitmap;
		} else if (bitmap.isRecycled()) {
			return null;
		}
		// Starts from a full-size copy, then draws three shrunken copies inset by one, two and
		// three twentieths per side. For 400x200, wi=20 and hi=10, giving rects (20,10,380,190),
		// (40,20,360,180) and (60,30,340,170). Below 20 pixels in a dimension, that inset is 0.
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		Bitmap avatorBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(avatorBitmap);
		canvas.drawBitmap(bitmap, 0f, 0f, null);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		int wi = w/20, hi = h/20;
		
		RectF rect = new RectF(wi, hi, w-wi, h-hi);
		RectF rect02 = new RectF(wi*2, hi*2, w-wi*2, h-hi*2);
		RectF rect03 = new RectF(wi*3, hi*3, w-wi*3, h-hi*3);
		
		canvas.drawBitmap(bitmap, null, rect, paint);
		canvas.drawBitmap(bitmap, null, rect02, paint);
		canvas.drawBitmap(bitmap, null, rect03, paint);
		
		return avatorBitmap;
	}

	@Override
	protected void setImageDrawableInternal(Drawable drawable, Matrix initial_matrix, float min_zoom,
			float max_zoom) {
		super.setImageDrawableInternal(drawable, initial_matrix, min_zoom, max_zoom);
		// midScale is a third of the max scale, for example 1 when the max is 3, and it is
		// recomputed for each new drawable.
		midScale = getMaxScale() / 3;
	}

	public Bitmap getDisplayBitmap() {
		if (overlayBitmap != null) {
			return overlayBitmap;
		}
		// Refreshing currentBitmap here keeps the recycle checks comparing against the image
		// actually shown.
		currentBitmap = getImageBitmap();
		return currentBitmap;
	}

	public boolean getDoubleTapEnabled() {
		return doubleTapEnabled;
	}

	public int getRadius() {
		return radius;
	}

	@Override
	protected void init(Context context, AttributeSet attrs, int defStyle) {
		super.init(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		touchMode = 1;
	}

	boolean		needsUpdate		= false;

	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	@Override
	public void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		this.currentBitmap = getImageBitmap();

		// Drawing replaces super.onDraw: the bitmap is painted with a copy of the image matrix
		// under a filter that enables anti-aliasing and bitmap filtering.
		if(currentBitmap!=null&&!currentBitmap.isRecycled()){
				Matrix matrix = new Matrix();
				matrix.set(getImageViewMatrix());
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				paint.setDither(true);
				if(overlayMode&&overlayBitmap==null)
					overlayBitmap = createOverlayBitmap(currentBitmap);
				
				Bitmap b = null;
				if(overlayMode){
					b = overlayBitmap;
				}else{
					// After overlay mode is turned off, the old overlay is freed at the next draw,
					// unless it is the current bitmap itself.
					if(overlayBitmap != null && !overlayBitmap.isRecycled()){
						if(overlayBitmap != currentBitmap){
							overlayBitmap.recycle();
							overlayBitmap = null;
						}
					}
					b = currentBitmap;
				}
				canvas.drawBitmap(b, matrix, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		//锁定时不处理触摸事件
		if (this.lockTouch){
			// While locked, this view leaves the touch unconsumed.
			return false;
		}
		
        //判断手指是按下还是松开
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        //手指按下
        case MotionEvent.ACTION_DOWN:
            touchHandler.sendEmptyMessage(0);
            break;
        //手指松开
        case MotionEvent.ACTION_UP:
            touchHandler.sendEmptyMessage(1);
            break;
        }
		
        // Exceptions from reading pointer coordinates are printed and swallowed, and the event is
        // still reported as consumed.
        try {
        	
            // 判断手指操作了几个点才考虑是旋转还是放大缩小
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                //主点松开时不做处理
                case MotionEvent.ACTION_UP:
                    break;
                //副点松开时切换为 mode=2
                case MotionEvent.ACTION_POINTER_UP:
                	// The next move re-anchors lastPoint instead of panning. Without this, the
                	// view would jump by the gap between the old and the new first pointer.
                	mode = 2;
                    break;
                //主点按下时进入拖动模式 mode=1
                case MotionEvent.ACTION_DOWN:
                	mode = 1;
                	lastPoint.set(event.getX(), event.getY());
                    break;
                //手指移动
                case MotionEvent.ACTION_MOVE:
                    //如果 mode=1 表示手指为一个点，不用进行放大缩小只需进行移动处理
                    if (mode == 1) {
                        // Pans by the change since the last event; moving from (100,50) to
                        // (110,45) pans by (10,-5).
                        panBy(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
                        lastPoint.set(event.getX(), event.getY());//重置起点
                    }
                    if (mode == 2){
                    	mode = 1;
                    	lastPoint.set(event.getX(), event.getY());
                    }

                    //如果 mode=3 表示有两根手指移动进行相关处理
                    if (mode == 3) {
                        //scaleEnabled 为 true 表示可以放大缩小
                        if (scaleEnabled) {
                            // The scale is new spacing over old, so fingers going from 200 to 220
                            // pixels apart scale by 1.1. Ratios below 0.2 are skipped, yet
                            // oldDistance still takes the new spacing. A stored spacing of 0 skips
                            // the step so there is no division by zero.
                            float f = computeSpacing(event);
    						if(oldDistance!=0){
    							float scale = f/oldDistance;
    							if (scale>=0.2F)// 缩放系数不小于0.2时才缩放
                            		scaleBy(scale);
    						}
    						oldDistance = f;
                        }

                        if(rotateEnabled){
                            float a = computeAngle(event);
                            // Rotates by the change in the angle of the finger line, so going from
                            // 30 to 40 degrees rotates by 10.
                            rotateBy(a-oldAngle);
                            oldAngle = a;
                        }
                        break;
                    }
                    // 非双指模式时继续执行副点按下的处理
                //副点按下时进入双指模式 mode=3
                case MotionEvent.ACTION_POINTER_DOWN:
                	// Outside two-finger mode, a move falls through to here. A move event's action
                	// index is 0, so the fall-through changes nothing.
                	if(event.getActionIndex()>=1){
                		// Seeds spacing and angle from this event, so the first two-finger move is
                		// measured from the moment the second finger landed.
                		oldDistance = computeSpacing(event);
	                    oldAngle = computeAngle(event);
	                    mode = 3;
	                    computeMidPoint(midPoint,event);
                	}
                    break;
            }
         }catch (Exception ex) {
             System.out.println("error:" + ex.getMessage());
        }
        return true;
	}

	public void setBottom() {
		RectF rect = getBitmapRect();
		// Pans vertically until the bitmap's bottom meets the view's bottom; setTop, setLeft and
		// setRight do the same for their edges.
		panBy(0, getHeight() - rect.bottom);
	}

	public void setCenter() {
		RectF rect = getBitmapRect();
		// marginX is the right gap minus the left gap, and half of it evens them out. A bitmap
		// spanning 10 to 310 in a 400-wide view gives 90-10=80, a pan of 40, and gaps of 50 on
		// each side.
		float marginX = -rect.left + (getWidth() - rect.right);
		float marginY = -rect.top + (getHeight() - rect.bottom);
		panBy(marginX / 2, marginY / 2);
	}

	@Override
	public void setImageBitmapWithStatKeep(Bitmap bm) {
		// The overlay was made from the previous image, so it is freed first; if overlay mode is
		// on, it is rebuilt at the next draw.
		recycleOverlay();
		super.setImageBitmapWithStatKeep(bm);
	}
	
	public void setIsOverlay(boolean mode){
		// Frees any stale overlay before switching, so turning the mode on builds a fresh overlay
		// from the current image.
		if(overlayBitmap != null && !overlayBitmap.isRecycled()){
			if(overlayBitmap != currentBitmap){
				overlayBitmap.recycle();
				overlayBitmap = null;
			}
		}
		overlayMode = mode;
		invalidate();
	}

	public void setLeft() {
		RectF rect = getBitmapRect();
		panBy(-rect.left, 0);
	}

	public void setLockTouch(boolean lock) {
		this.lockTouch = lock;
	}

	public void setRight() {
		RectF rect = getBitmapRect();
		panBy(getWidth() - rect.right, 0);
	}

	public void setScaleEnabled(boolean scaleEnabled) {
		this.scaleEnabled = scaleEnabled;
	}

	public void setTop() {
		RectF rect = getBitmapRect();
		panBy(0, -rect.top);
	}

}
