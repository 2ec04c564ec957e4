/*
 * A RelativeLayout that builds the photo-editing square: it inflates a layout holding a background
 * image, a zoomable photo view, a frame overlay, a light overlay, sticker and text layers, and a
 * touch-point view for colour picking. It owns an original bitmap and a filtered bitmap. The
 * border, filter, vignette and adjust setters store their resource and rerun applyFilters, which
 * processes asynchronously and swaps the result in on the main thread. The shadowed and
 * mosaicApplied flags record which extra effect is on screen, so the callback can redraw it on the
 * new result. setPictureImageBitmap must supply a bitmap before any effect does anything, and
 * clearBitmaps or reset recycle both bitmaps.
 */
package com.bramerel.suit.square.square;


import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.photo.border.BorderImageProcessor;

import com.sg.quatevel.imagezoom.ImageViewTouch;
import com.sg.quatevel.imagezoom.ImageViewTouchBase;
import com.bramerel.suit.square.widget.bgleak.SquareLightImageView;
import com.bramerel.suit.square.widget.label.ISShowTextStickerView;
import com.bramerel.suit.square.widget.leak.LeakResource;
import com.bramerel.suit.square.widget.online_frame.SquareFramesViewProcess;

import com.bramerel.suit.square.widget.border.BorderRes;

import res.IdRes;
import res.LayoutRes;

import org.obvivex.instafilter.filter.OnFilterFinishedListener;
import org.obvivex.instafilter.filter.OnPostFilteredListener;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.obvivex.syslayerselector.widget.pointer.TouchPointView;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.syssnap.DragSnapView;

import straw.CameraOutput;

public class SquareMainView extends RelativeLayout implements CameraOutput.Callback {

	/**
	 * Every displayed variant of the photo (plain, filtered, shadowed, edge-faded) is pushed into
	 * this view.
	 */
	private ImageViewTouch touchImageView;
	/**
	 * Owned here: it is recycled when a new filter result replaces it (unless it is the same
	 * object as the original), or in clearBitmaps.
	 */
	public Bitmap filteredBitmap;
	private ImageView backgroundView;
	public Drawable squareBackground;
	/**
	 * A null resource means that effect is not selected; applyFilters passes all three to the
	 * processor as they stand.
	 */
	private WBRes borderRes, filterRes, vignetteRes;
	private SquareFramesViewProcess framesView;
	private SizeChangedListener sizeChangedListener;
	private ISShowTextStickerView textStickerView;
	public int squareBackgroundColor = Color.WHITE;

	/**
	 * Shadow blur radius in pixels; 0 means no shadow.
	 */
	private int shadowWidth = 0;
	/**
	 * True once a shadow has been drawn onto the displayed image, so the filter callback does not
	 * draw it twice.
	 */
	private boolean shadowed = false;
	/**
	 * True while the edge fade is shown, so applyFilters reapplies it on each new filter result.
	 */
	private boolean mosaicApplied = false;
	/**
	 * Set on the first filter result; setMosaicIntensity then fades the filtered bitmap instead of
	 * the original.
	 */
	private boolean hasFiltered = false;
	private float hueValue = 0;
	AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
	boolean overlay = false;
	/**
	 * Width in pixels of the transparent fade that mosaic draws along each edge.
	 */
	private int mosaicIntensity = 0;

	protected StickerCanvasView stickerCanvasView;
	private SquareLightImageView lightView;

	/**
	 * Source photo, owned by this view and recycled by clearBitmaps or
	 * setPictureImageBitmapWithAdjustEffect.
	 */
	private Bitmap originalBitmap;
	private Context context;

	DragSnapView dragSnapView;

	private TouchPointView touchPointView;

	private CameraOutput strawHelper = null;

	/**
	 * Last requested picking state; setStrawable returns early when it is unchanged.
	 */
	private boolean strawable = false;
	GPUImageFilter filter;

	public SquareMainView(Context context) {
		super(context);
		this.context = context;
		initView();

	}

	public SquareMainView(Context context, AttributeSet atts) {
		super(context, atts);
		this.context = context;
		initView();

	}

	public SquareMainView(Context context, AttributeSet atts, int defStyle) {
		super(context, atts, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Returns the input itself for null, recycled or non-positive width. The canvas grows on the
	 * short side so the photo, inset by width on every side, keeps its aspect ratio. Example:
	 * 800x1000 with width 10 gives scaledWidth = 1000*820/1020 + 0.5 = 804, and a 784x980 photo
	 * rect inside an 804x1000 bitmap (ratio 0.8, as in the source).
	 */
	public static Bitmap addShadow(Bitmap sourceBitmap, int color, int width) {
		if (sourceBitmap == null) {
			return sourceBitmap;
		}

		if (sourceBitmap.isRecycled()) {
			return sourceBitmap;
		}

		if (width <= 0) {
			return sourceBitmap;
		}

		int realWidth = sourceBitmap.getWidth();
		int realHeight = sourceBitmap.getHeight();

		Bitmap output;
		Canvas canvas;
		Paint paint;
		Rect rectSrc;
		Rect rectDst;
		if (realHeight > realWidth) {
			int scaledWidth = (int) ((float) realHeight
					/ (((float) realHeight + (float) width * 2) / ((float) realWidth + (float) width * 2)) + 0.5f);
			output = Bitmap.createBitmap(scaledWidth, realHeight, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(output);
			paint = new Paint();
			paint.setColor(color);
			// The shadow layer blurs a halo of radius width around the filled rect, which shows in
			// the inset margin.
			paint.setShadowLayer(width, 0, 0, color);
			rectSrc = new Rect(width, width, scaledWidth - width, realHeight - width);
			rectDst = new Rect(rectSrc);
		} else {
			int scaledHeight = (int) ((float) realWidth * (((float) realHeight + (float) width * 2) / ((float) realWidth + (float) width * 2)) + 0.5f);
			output = Bitmap.createBitmap(realWidth, scaledHeight, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(output);
			paint = new Paint();
			paint.setColor(color);
			paint.setShadowLayer(width, 0, 0, color);
			rectSrc = new Rect(width, width, realWidth - width, scaledHeight - width);
			rectDst = new Rect(rectSrc);
		}

		canvas.drawRect(rectDst, paint);
		// The shadow is cleared before the photo is drawn, so the photo itself gets no second
		// shadow.
		paint.setShadowLayer(0, 0, 0, 0);
		canvas.drawBitmap(sourceBitmap, null, rectSrc, paint);
		return output;
	}

	/**
	 * Copies the photo onto a white-filled ARGB bitmap, then fades each edge to transparent over
	 * mosaicIntensity pixels. It returns a new bitmap, except that null or recycled input is
	 * returned as is.
	 */
	private Bitmap mosaic(Bitmap bmp) {
		if (bmp == null) {
			return bmp;
		}
		
		if (bmp.isRecycled()) {
			return bmp;
		}
		
		Bitmap bitmap;
		try {
			bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		} catch (Exception | OutOfMemoryError e) {
			// If allocation fails, it retries at half and then quarter size. rectSrc
			// still uses the source's full size.
			try {
				bitmap = Bitmap.createBitmap(bmp.getWidth() / 2, bmp.getHeight() / 2, Bitmap.Config.ARGB_8888);
			} catch (Exception | OutOfMemoryError ex) {
				bitmap = Bitmap.createBitmap(bmp.getWidth() / 4, bmp.getHeight() / 4, Bitmap.Config.ARGB_8888);
			}
		}
		
		Canvas cvs = new Canvas(bitmap);

		Paint p = new Paint();
		p.setColor(Color.WHITE);
		Rect rectSrc = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());

		// The white fill makes transparent source pixels white before the edges are faded.
		cvs.drawRect(rectSrc, p);

		cvs.drawBitmap(bmp, null, rectSrc, p);

		Paint paint = new Paint();
		int length = mosaicIntensity;
		int width = rectSrc.width();
		int height = rectSrc.height();

		// left
		paint.setShader(new LinearGradient(0, 0, length, 0, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP));
		// DST_IN keeps the photo scaled by the gradient's alpha, and the mode stays set for all
		// four edges. With length 40, a pixel at x=10 keeps 25% alpha. Corners are multiplied by
		// two gradients.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		cvs.drawRect(0, 0, length, height, paint);

		// right
		paint.setShader(new LinearGradient(width - length, 0, width, 0, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		cvs.drawRect(width - length, 0, width, height, paint);

		// top
		paint.setShader(new LinearGradient(0, 0, 0, length, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP));
		cvs.drawRect(0, 0, width, length, paint);

		// bottom
		paint.setShader(new LinearGradient(0, height - length, 0, height, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		cvs.drawRect(0, height - length, width, height, paint);

		return bitmap;
	}

	/**
	 * Run by every constructor. The casts rely on the ids in the inflated layout, and the sticker
	 * canvas is prepared before its stickers are shown.
	 */
	private void initView() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(LayoutRes.square_main_view, this, true);
		backgroundView = (ImageView) findViewById(IdRes.square_bg);
		touchImageView = (ImageViewTouch) findViewById(IdRes.img_pic);
		touchImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		touchPointView = (TouchPointView) findViewById(IdRes.touch_point);
		squareBackground = new ColorDrawable(Color.WHITE);
		fadeAnimation.setDuration(800);
		fadeAnimation.setFillAfter(true);
		framesView = (SquareFramesViewProcess) findViewById(IdRes.frames_view);
		lightView = (SquareLightImageView) findViewById(IdRes.light_image);
		lightView.invalidate();
		stickerCanvasView = (StickerCanvasView) findViewById(IdRes.sticker_canvas);
		stickerCanvasView.prepareCanvas();
		stickerCanvasView.showStickers();
		textStickerView = (ISShowTextStickerView) findViewById(IdRes.text_sticker);
		dragSnapView = (DragSnapView) findViewById(IdRes.drag_snap);
	}

	Bitmap overlayBitmap;

	/**
	 * With no usable original, only the listener is called. Otherwise the processor combines
	 * filter, vignette, border, overlay and adjust filter, and the result is applied on the main
	 * looper because it touches views.
	 */
	private void applyFilters(final OnFilterFinishedListener listener) {
		if (originalBitmap == null || originalBitmap.isRecycled()) {
			if (listener != null)
				listener.postFinished();
			return;
		}
		BorderImageProcessor.process(context, originalBitmap, filterRes, vignetteRes, borderRes, overlayBitmap, null, filter,
				new OnPostFilteredListener() {
					@Override
					public void postFiltered(final Bitmap bmp) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								hasFiltered = true;
								// The view drops its bitmap before the old filtered bitmap is
								// recycled, so it never draws a recycled bitmap.
								touchImageView.setImageBitmapWithStatKeep(null);
								if (filteredBitmap != null && !filteredBitmap.isRecycled() && filteredBitmap != originalBitmap) {
									filteredBitmap.recycle();
								}
								filteredBitmap = bmp;
								touchImageView.setImageBitmapWithStatKeep(filteredBitmap);
								// The effect setters clear shadowed before calling here, so the
								// shadow is redrawn on each new result.
								if (shadowWidth > 0 && shadowed == false) {
									if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
										Bitmap bitmap = addShadow(filteredBitmap, Color.BLACK, shadowWidth);
										touchImageView.setImageBitmapWithStatKeep(bitmap);
									} else if (originalBitmap != null && !originalBitmap.isRecycled()) {
										touchImageView.setImageBitmapWithStatKeep(filteredBitmap);
									}

									shadowed = true;
								} else if (shadowWidth < 1) {
									shadowed = false;
								}

								// The fade is drawn from filteredBitmap, so it replaces any
								// shadowed image just shown, and setMosaicIntensity clears
								// shadowed again.
								if (mosaicApplied) {
									setMosaicIntensity(mosaicIntensity);
								}

								if (listener != null) {
									listener.postFinished();
								}
							}
						});
					}
				});
	}

	@Override
	public void setSquareColor(int color, boolean override) {
		squareBackgroundColor = color;
		if (override) {
			setSquareBackground(new ColorDrawable(color));
		} else {
			if (squareBackground instanceof BitmapDrawable) {
				backgroundView.setBackground(null);
				backgroundView.setImageDrawable(null);
				recycleDrawable(squareBackground);
			}
			squareBackground = new ColorDrawable(color);
			backgroundView.setImageDrawable(squareBackground);
		}
	}

	@Override
	public void setTouchLocked(Boolean value) {
		touchImageView.setLockTouch(value);
	}

	/**
	 * Falls back to FIT_TO_SCREEN, the type initView sets, when the touch view is missing.
	 */
	public ImageViewTouchBase.DisplayType getDisplayType() {
		return touchImageView != null ? touchImageView.getDisplayType() : ImageViewTouchBase.DisplayType.FIT_TO_SCREEN;
	}

	public DragSnapView getDragSnapView() {
		return dragSnapView;
	}

	public BorderRes getFrameRes() {
		return null;
	}

	public ISShowTextStickerView getShowTextStickerView() {
		return textStickerView;
	}

	public SizeChangedListener getSizeChanged() {
		return sizeChangedListener;
	}

	public float getSizeScale() {
		return touchImageView.getScale();
	}

	public StickerCanvasView getStickerCanvasView() {
		return stickerCanvasView;
	}

	/**
	 * Renders at the view's size through the touch view's current matrix, so pan, zoom and
	 * rotation match the screen. Only the filtered or original photo is drawn: no background,
	 * stickers, shadow or fade. Bitmap.createBitmap throws on a zero size, so it needs a laid-out
	 * view.
	 */
	public Bitmap getResultBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Matrix matrix = new Matrix();
		matrix.set(touchImageView.getImageViewMatrix());
		if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
			canvas.drawBitmap(filteredBitmap, matrix, null);
		} else if (originalBitmap != null && !originalBitmap.isRecycled()) {
			canvas.drawBitmap(originalBitmap, matrix, null);
		}
		return bitmap;
	}

	/**
	 * Only BitmapDrawable is handled. Callers must detach the drawable from its view first.
	 */
	public void recycleDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	@Override
	protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
		if (framesView != null) {
			framesView.width = newWidth;
			framesView.height = newHeight;
			framesView.invalidate();
		}
		if (sizeChangedListener != null) {
			sizeChangedListener.onSizeChanged2(newWidth, newHeight, oldWidth, oldHeight);
		}
	}

	/**
	 * The view's image is cleared before recycling. The adjust filter field is kept, so a later
	 * setPictureImageBitmapWithAdjustEffect still reapplies it.
	 */
	public void clearBitmaps() {
		filterRes = null;
		borderRes = null;
		vignetteRes = null;
		touchImageView.setImageBitmap(null);

		if (originalBitmap != null && !originalBitmap.isRecycled()) {
			originalBitmap.recycle();
			originalBitmap = null;
		}

		if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
			filteredBitmap.recycle();
			filteredBitmap = null;
		}
	}

	public void reset() {
		clearBitmaps();
		if (framesView != null) {
			framesView.recycle();
		}
		if (lightView != null) {
			lightView.release();
		}
	}

	/**
	 * Null is ignored without calling the listener. Clearing mosaicApplied drops the edge fade
	 * from the new result.
	 */
	public void setAdjust(GPUImageFilter filter, final OnFilterFinishedListener listener) {
		if (filter == null)
			return;
		this.filter = filter;
		shadowed = false;
		mosaicApplied = false;
		applyFilters(listener);
	}

	public void setBorder(WBRes res, final OnFilterFinishedListener listener) {
		if (res == null)
			return;
		this.borderRes = res;
		shadowed = false;
		mosaicApplied = false;
		applyFilters(listener);
	}

	/**
	 * Unlike setAdjust and setBorder, mosaicApplied is left alone, so the edge fade survives a
	 * filter change.
	 */
	public void setFilter(WBRes res, final OnFilterFinishedListener listener) {
		if (res == null)
			return;
		this.filterRes = res;
		shadowed = false;
		applyFilters(listener);
	}

	public void setFrameAlpha(int alpha) {
		if (framesView != null) {
			framesView.setAlphaProgress(alpha);
		}
	}

	public void setFrameHue(int hue) {
		if (framesView != null) {
			framesView.setHue(hue);
		}
	}

	public void setFrameSize(int progress) {
		if (framesView != null) {
			framesView.setSizeProgress(progress);
		}
	}

	public void setHueValue(float hue) {
		this.hueValue = hue;
	}

	public void setIsOverlay(boolean overlayFlag) {
		touchImageView.setIsOverlay(overlayFlag);
		overlay = overlayFlag;
	}

	public void setLeak(LeakResource res, final OnFilterFinishedListener listener) {

	}

	public void setLeakRorate(float rotation, final OnFilterFinishedListener listener) {

	}

	public void setLeakStrength(int strength, final OnFilterFinishedListener listener) {

	}

	public void setLightAlpha(int alpha) {
		// The value is inverted: alpha 55 sets light alpha 200.
		lightView.setLightAlpha(255 - alpha);
	}

	public void setLightBitmap(WBImageRes res) {
		if (res == null)
			return;

		Bitmap bitmap = res.getLocalImageBitmap();
		lightView.setImageBitmap(bitmap);
		// SCREEN blending can only brighten the photo beneath it.
		lightView.setPaintXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SCREEN));
	}

	public void setLightHue(int hue) {
		lightView.setLightHue(hue);
	}

	/**
	 * The faded bitmap is shown but not stored. Clearing shadowed makes a later positive setShadow
	 * draw a shadow again, from the unfaded bitmap.
	 */
	public void setMosaicIntensity(int intensity) {
		mosaicIntensity = intensity;
		Bitmap bitmap = mosaic(hasFiltered && filteredBitmap != null && !filteredBitmap.isRecycled() ? filteredBitmap : originalBitmap);
		touchImageView.setImageBitmapWithStatKeep(null);
		touchImageView.setImageBitmapWithStatKeep(bitmap);
		mosaicApplied = true;
		shadowed = false;
	}

	/**
	 * Always fades the unfiltered original and uses the plain setImageBitmap rather than the
	 * state-keeping setter.
	 */
	public void setMosaicIntensity(int intensity, boolean clearFilter) {
		mosaicIntensity = intensity;
		Bitmap originalBitmap = mosaic(this.originalBitmap);
		touchImageView.setImageBitmap(null);
		touchImageView.setImageBitmap(originalBitmap);
		mosaicApplied = true;
		shadowed = false;
	}

	public void setOrignial() {
		Bitmap bitmap = touchImageView.getImageBitmap();
		touchImageView.setImageBitmap(bitmap);
	}

	/**
	 * reset recycles the previous bitmaps and clears the effect resources, then this view takes
	 * ownership of the new bitmap, so the caller must not recycle it.
	 */
	public void setPictureImageBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}

		reset();
		originalBitmap = bitmap;
		touchImageView.setImageBitmap(originalBitmap);
		backgroundView.setBackgroundColor(squareBackgroundColor);
	}

	/**
	 * Keeps the selected effects and reprocesses if any are set. The same-object check stops it
	 * from recycling the bitmap it is about to show.
	 */
	public void setPictureImageBitmapWithAdjustEffect(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		
		if (originalBitmap == bitmap) {
			return;
		}

		touchImageView.setImageBitmap(null);
		if (originalBitmap != null && !originalBitmap.isRecycled()) {
			originalBitmap.recycle();
			originalBitmap = null;
		}
		
		if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
			filteredBitmap.recycle();
			filteredBitmap = null;
		}

		originalBitmap = bitmap;
		touchImageView.setImageBitmap(originalBitmap);
		// Reapplied after the new image is set.
		if (overlay) {
			touchImageView.setIsOverlay(true);
		}
		// check adjust effect
		if (borderRes != null || filterRes != null || vignetteRes != null || filter != null) {
			applyFilters(null);
		}
	}

	public void setRotateDegree(float rotate) {
		if (touchImageView != null) {
			touchImageView.rotateToDegree(rotate);
		}
	}

	/**
	 * Drops the border and reprocesses only when a border was set.
	 */
	public void setRoundCorner(float rx, float ry) {
		if (borderRes != null) {
			borderRes = null;
			applyFilters(null);
		}
	}

	public void setScale(float scale) {
		if (touchImageView != null) {
			touchImageView.applyScale(scale);
		}
	}

	/**
	 * The first positive call draws the shadow directly. A later call with any width reruns
	 * applyFilters, whose callback redraws the shadow at the new width, or clears shadowed when
	 * the width is below 1. Example: setShadow(10) then setShadow(20) gives a 20-pixel shadow on a
	 * fresh result.
	 */
	public void setShadow(int progress) {
		shadowWidth = progress;
		if (shadowWidth > 0 && shadowed == false) {
			Bitmap bitmap = null;
			if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
				bitmap = filteredBitmap;
				bitmap = addShadow(bitmap, Color.BLACK, shadowWidth);
				touchImageView.setImageBitmapWithStatKeep(null);
				touchImageView.setImageBitmapWithStatKeep(bitmap);
			} else if (originalBitmap != null && !originalBitmap.isRecycled()) {
				bitmap = originalBitmap;
				bitmap = addShadow(bitmap, Color.BLACK, shadowWidth);
				touchImageView.setImageBitmapWithStatKeep(null);
				touchImageView.setImageBitmapWithStatKeep(bitmap);
			}
			// The shadowed copy is made from the unfaded bitmap, so it replaces any edge fade.
			mosaicApplied = false;
			shadowed = true;
		} else {
			shadowed = false;
			applyFilters(null);
		}
	}

	public void setShadowed(boolean v) {
		shadowed = v;
	}

	public void setSizeChanged(SizeChangedListener listener) {
		this.sizeChangedListener = listener;
	}

	public void setSizeReversal(float reversal) {
		touchImageView.applyReversal(reversal);
	}

	public void setSizeRotation(float rotation) {
		touchImageView.applyRotation(rotation);
	}

	public void setSizeRotationEnable(boolean value) {
		touchImageView.setRotateEnabled(value);
	}

	public void setSizeScaleEnable(boolean value) {
		touchImageView.setScaleEnabled(value);
	}

	/**
	 * A bitmap that repeats in X becomes the view background so it tiles across the view. Anything
	 * else is shown as image content. Either way the fade-in animation runs.
	 */
	public void setSquareBackground(Drawable bg) {
		this.squareBackground = bg;
		if (bg instanceof BitmapDrawable && ((BitmapDrawable) bg).getTileModeX() == Shader.TileMode.REPEAT) {
			backgroundView.setImageDrawable(null);
			backgroundView.setBackground(squareBackground);
		} else {
			backgroundView.setBackground(null);
			backgroundView.setImageDrawable(squareBackground);
		}
		backgroundView.startAnimation(fadeAnimation);
	}

	/**
	 * The picking helper is created on first use with this view as its listeners. On activation it
	 * gets a snapshot from getResultBitmap, so picking samples the photo as positioned on screen.
	 */
	public void setStrawable(boolean strawable) {
		if (this.strawable == strawable)
			return;
		this.strawable = strawable;
		if (strawHelper == null) {
			strawHelper = new CameraOutput(context, touchPointView);
			strawHelper.setListeners(SquareMainView.this, SquareMainView.this);
		}
		boolean result = strawable;
		if (strawable) {
			Bitmap bitmap = getResultBitmap();
			if (bitmap != null) {
				strawHelper.setBitmap(bitmap);
				result = true;
			} else {
				result = false;
			}
		}
		strawHelper.setActive(result);
	}

	public void setVignette(WBRes res, final OnFilterFinishedListener listener) {
		if (res == null)
			return;
		this.vignetteRes = res;
		shadowed = false;
		applyFilters(listener);
	}

	/**
	 * Called from onSizeChanged after the frame overlay has its new size.
	 */
	public interface SizeChangedListener {
		public void onSizeChanged2(int w, int h, int oldw, int oldh);
	}

}
