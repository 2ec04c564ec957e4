/*
 * Builds a photo-editing canvas from one inflated layout: a background image view, a zoomable
 * picture view, a light layer, a frame layer, sticker and text sticker layers and a drag-snap
 * layer. The original picture is kept in pictureBitmap. Each effect setter stores its setting and
 * calls applyFilter, which runs ImageFilterProcessor on the original with all stored settings. On
 * the main thread it then swaps the result in as processedBitmap and reapplies the shadow and edge
 * fade. createHighResBitmap and createExportBitmap redraw the background, light, picture, frame
 * and drag-snap layers at a requested width, mapping the on-screen image matrix to the output. The
 * class recycles both picture bitmaps itself, so a bitmap given to setPictureImageBitmap belongs
 * to it from then on.
 */
package com.sg.quatevel.view;


import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.photo.effect.HueRotateUtil;
import app.photo.effect.ImageFilterProcessor;

import com.miribex.doodle.supportcode.utils.ImageUtils;
import com.sg.quatevel.imagezoom.ImageViewTouch;
import com.sg.quatevel.imagezoom.ImageViewTouchBase;
import com.bramerel.suit.square.widget.bgleak.SquareLightImageView;
import com.sg.quatevel.widget.frame.SquareFrameRes;
import com.sg.quatevel.widget.frame.SquareFramesViewProcess;
import com.bramerel.suit.square.widget.label.ISShowTextStickerView;

import resource.LayoutIds;
import resource.ViewIds;

import leak.LeakEffect;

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
     * Context given to the constructor and passed on to ImageFilterProcessor, LeakEffect and
     * CameraOutput.
     */
    private Context context;

    private ImageView backgroundView;
    /**
     * Zoomable picture view; its matrix places the picture in snapshots and in both exports.
     */
    private ImageViewTouch imageView;
    /**
     * Pointer view handed to the CameraOutput that setStrawable creates.
     */
    private TouchPointView touchPoint;

    /**
     * Light layer whose bitmap is screen-blended on screen, and drawn again with its own leak
     * paint in both exports.
     */
    private SquareLightImageView lightView;


    /**
     * Frame overlay. onSizeChanged and applyFrame keep its width and height fields equal to this
     * view's size, and a width of 0 goes with the no-frame case.
     */
    private SquareFramesViewProcess framesView;

    protected StickerCanvasView stickerCanvas;
    protected ISShowTextStickerView textStickerView;

    /**
     * Drag-snap layer, drawn last in both exports, on top of the frame.
     */
    DragSnapView dragSnapView;

    private SizeChangedListener sizeChangedListener;

    public Drawable background;                //背景图片对象
    public int backgroundColor = Color.WHITE;    //背景颜色

    private int shadowWidth = 0;                //图片的阴影宽度
    /**
     * True while the image view shows a shadowed copy, so setShadow and applyFilter don't add the
     * shadow twice. setAdjust, setBorder, setFilter, setVignette and both setMosaicIntensity forms
     * clear it.
     */
    private boolean shadowed = false;

    /**
     * True once an edge fade has been shown; applyFilter then re-runs setMosaicIntensity on each
     * new result. setAdjust, setBorder and setShadow clear it.
     */
    private boolean mosaicApplied = false;
    /**
     * Set when the first filter result arrives and not set back by any method here;
     * setMosaicIntensity also checks processedBitmap for null before using it.
     */
    private boolean filtered = false;

    private Bitmap pictureBitmap;                //需要处理的原始图片
    public Bitmap processedBitmap;                //处理后的图片

    //相关特效对象
    private WBRes filterRes;
    /**
     * Effect settings read by every applyFilter run. clearImages resets filterRes, borderRes and
     * vignetteRes but leaves leakEffect, leakBitmap and filter, so those are still passed to the
     * next run.
     */
    private WBRes borderRes;
    private WBRes vignetteRes;
    private LeakEffect leakEffect;
    /**
     * Rendered leak overlay, rebuilt by setLeak and setLeakRorate and handed to
     * ImageFilterProcessor; setLeakStrength reuses it.
     */
    Bitmap leakBitmap;
    /**
     * Adjustment filter from setAdjust, passed to every later applyFilter run.
     */
    GPUImageFilter filter;
    /**
     * Hue rotation read by updateColorFilter and by the cropped background draw in both exports;
     * setHueValue only stores it.
     */
    private float hueValue = 0.0f;

    /**
     * Background fade-in from transparent to opaque. initViews gives it 800 ms and keeps the end
     * state, and setSquareBackground starts it on each change.
     */
    AlphaAnimation fadeAnimation = new AlphaAnimation(0f, 1f);

    private SquareFrameRes frameRes;

    /**
     * Remembered so setPictureImageBitmapWithAdjustEffect can turn overlay mode back on after
     * swapping the picture.
     */
    boolean overlay = false;


    /**
     * Width in pixels, in source-bitmap coordinates, of the fade applyMosaic puts on each edge.
     */
    private int mosaicIntensity = 0;

    /**
     * Whether the CameraOutput is active; setStrawable returns early when asked for the state it
     * already has, and creates straw on first use.
     */
    private boolean strawable = false;
    private CameraOutput straw = null;

    /**
     * Returns the source itself when it is null, recycled or the radius is 0 or less, so callers
     * can't count on a new bitmap. Otherwise the result keeps the source's longer side and sets
     * the other side so its aspect matches the source plus a radius-wide margin on all sides. The
     * picture is drawn inside that margin, over a rectangle that casts a blurred shadow into it.
     */
    public static Bitmap addShadow(Bitmap srcBitmap, int shadowColor, int radius) {
        if (srcBitmap == null) return srcBitmap;
        if (srcBitmap.isRecycled()) return srcBitmap;
        if (radius <= 0) return srcBitmap;

        int resultBitmapWidth = 0, resultBitmapHeight = 0;
        int srcBitmapWidth = srcBitmap.getWidth();
        int srcBitmapHeight = srcBitmap.getHeight();
        float scale;
        Bitmap resultBitmap = null;
        Canvas canvas = null;
        Paint paint = null;
        Rect shadowRect = null;
        Rect shadowMaskRect = null;
        Rect dstRect = null;
        // Portrait keeps the height. For 400x600 with radius 10, scale = 620/420 ≈ 1.476 and width
        // = (int)(600 / 1.476 + 0.5) = 406, so the picture lands in (10,10)-(396,590), which is
        // 386x580.
        if (srcBitmapHeight > srcBitmapWidth) {
            scale = (srcBitmapHeight + radius * 2) / (float) (srcBitmapWidth + radius * 2);

            resultBitmapHeight = srcBitmapHeight;
            resultBitmapWidth = (int) (resultBitmapHeight / scale + 0.5f);

            resultBitmap = Bitmap.createBitmap(resultBitmapWidth, resultBitmapHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(resultBitmap);

            paint = new Paint();
            paint.setColor(shadowColor);
            paint.setShadowLayer(radius, 0, 0, shadowColor);

            // The rectangle is filled in the shadow color and then covered by the picture, so only
            // the blur spreading into the margin stays visible where the picture is opaque.
            shadowRect = new Rect(radius, radius, resultBitmapWidth - radius, resultBitmapHeight - radius);
            shadowMaskRect = new Rect(shadowRect);

            canvas.drawRect(shadowMaskRect, paint);
            // Clears the shadow layer before the same paint draws the picture, so the picture
            // casts no second shadow.
            paint.setShadowLayer(0, 0, 0, 0);
            dstRect = shadowRect;
        } else {
            // Landscape and square keep the width. For 600x400 with radius 10, scale = 420/620 ≈
            // 0.677 and height = (int)(600 × 0.677 + 0.5) = 406; a 500x500 source stays 500x500.
            scale = (srcBitmapHeight + radius * 2) / (float) (srcBitmapWidth + radius * 2);

            resultBitmapWidth = srcBitmapWidth;
            resultBitmapHeight = (int) (resultBitmapWidth * scale + 0.5f);
            resultBitmap = Bitmap.createBitmap(resultBitmapWidth, resultBitmapHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(resultBitmap);

            paint = new Paint();
            paint.setColor(shadowColor);
            paint.setShadowLayer(radius, 0, 0, shadowColor);

            shadowRect = new Rect(radius, radius, resultBitmapWidth - radius, resultBitmapHeight - radius);
            shadowMaskRect = new Rect(shadowRect);

            canvas.drawRect(shadowMaskRect, paint);
            paint.setShadowLayer(0, 0, 0, 0);
            dstRect = shadowRect;
        }

        // A null source rect stretches the whole picture into the inset rectangle, shrinking it by
        // the margin.
        canvas.drawBitmap(srcBitmap, null, dstRect, paint);
        return resultBitmap;
    }

    /**
     * Falls back to white when no background drawable is set, then reapplies it with the fade.
     */
    public void resetBackground() {
        if (null == background) {
            background = new ColorDrawable(Color.WHITE);
        }

        setSquareBackground(background);
    }

    /**
     * With fade, the color goes through setSquareBackground, which replaces background without
     * recycling it. Without fade, a bitmap background is first detached from the view and only
     * then recycled, so the view never draws a recycled bitmap. The color is then set as the image
     * drawable, not the view background.
     */
    @Override
    public void setSquareColor(final int paramColor, boolean paramFade) {
        backgroundColor = paramColor;

        if (paramFade) {
            setSquareBackground(new ColorDrawable(paramColor));
        } else {
            if (background instanceof BitmapDrawable) {
                backgroundView.setBackground(null);
                backgroundView.setImageDrawable(null);
                recycleDrawable(background);
            }

            background = new ColorDrawable(paramColor);
            backgroundView.setImageDrawable(background);
        }
    }

    @Override
    public void setTouchLocked(Boolean paramTouchLocked) {
        imageView.setLockTouch(paramTouchLocked);
    }

    public void zoomBy(float scale) {
        imageView.zoomBy(scale);
    }

    /**
     * Falls back to FIT_TO_SCREEN, the same type initViews sets, when there is no image view.
     */
    public ImageViewTouchBase.DisplayType getDisplayType() {
        if (imageView != null) {
            return imageView.getDisplayType();
        }
        return ImageViewTouchBase.DisplayType.FIT_TO_SCREEN;
    }

    public DragSnapView getDragSnapView() {
        return dragSnapView;
    }

    public SquareFrameRes getFrameRes() {
        return frameRes;
    }

    public ISShowTextStickerView getShowTextStickerView() {
        return textStickerView;
    }

    public SizeChangedListener getSizeChanged() {
        return sizeChangedListener;
    }

    public float getSizeScale() {
        return imageView.getScale();
    }

    public StickerCanvasView getStickerCanvasView() {
        return stickerCanvas;
    }

    /**
     * Every constructor runs initViews, and the child-view lookups in all other methods depend on
     * it.
     */
    public SquareMainView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SquareMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public SquareMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout into this view first, since every findViewById below depends on it.
     * background starts as a white ColorDrawable, so the export methods find a drawable even
     * before a background is chosen.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.view_square_main, this, true);

        backgroundView = (ImageView) findViewById(ViewIds.square_background);

        imageView = (ImageViewTouch) findViewById(ViewIds.image_touch);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        touchPoint = (TouchPointView) findViewById(ViewIds.touch_pointer);

        background = new ColorDrawable(Color.WHITE);

        fadeAnimation.setDuration(800);
        fadeAnimation.setFillAfter(true);

        framesView = (SquareFramesViewProcess) findViewById(ViewIds.frames_view);

        lightView = (SquareLightImageView) findViewById(ViewIds.light_view);
        lightView.invalidate();

        stickerCanvas = (StickerCanvasView) findViewById(ViewIds.sticker_canvas);
        // Prepared and set to show stickers once, at start; the export methods do not draw this
        // layer.
        stickerCanvas.prepareCanvas();
        stickerCanvas.showStickers();

        textStickerView = (ISShowTextStickerView) findViewById(ViewIds.text_sticker_view);
        dragSnapView = (DragSnapView) findViewById(ViewIds.drag_snap_view);
    }

    /**
     * Null, "ori" and "b00" mean no frame: width 0 and a null frame. Any other frame is sized to
     * this view before setFrame. frameRes is read back from framesView afterwards, so getFrameRes
     * returns what the frame view holds rather than the argument.
     */
    public void applyFrame(SquareFrameRes res) {
        if (res == null || "ori".compareTo(res.getName()) == 0 || "b00".equals(res.getName())) {
            framesView.width = 0;

            framesView.setFrame(null);
        } else {
            framesView.width = getWidth();
            framesView.height = getHeight();

            framesView.setFrame(res);
        }
        frameRes = framesView.getCurrentRes();
        framesView.invalidate();
    }

    /**
     * Sizes the background drawable to this view; the export methods put these bounds back after
     * drawing at output size.
     */
    public void updateBackgroundBounds() {
        background.setBounds(0, 0, getWidth(), getHeight());
        invalidate();
    }

    /**
     * Sets the new type, then calls resetDisplay on the image view.
     */
    public void setDisplayType2(ImageViewTouchBase.DisplayType displayType) {
        if (null != imageView) {
            imageView.setDisplayType(displayType);
            imageView.resetDisplay();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (framesView != null) {
            framesView.width = w;
            framesView.height = h;
            framesView.invalidate();
        }

        if (sizeChangedListener != null) {
            sizeChangedListener.onChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Copies the picture layer at view size: the processed picture if it exists, else the
     * original, mapped through the image view's current matrix. Background, frames and other
     * layers are left out. With no live bitmap the result is a blank, transparent, view-sized
     * bitmap. setStrawable hands this copy to CameraOutput.
     */
    public Bitmap createSnapshot() {
        int width = getWidth();
        int height = getHeight();

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The draw filter adds anti-aliasing and bitmap filtering to every draw on this canvas,
        // including draws with a null paint.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Matrix matrix = new Matrix();
        matrix.set(imageView.getImageViewMatrix());

        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            canvas.drawBitmap(processedBitmap, matrix, null);
        } else if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
            canvas.drawBitmap(pictureBitmap, matrix, null);
        } else {

            return bmp;
        }

        return bmp;
    }

    /**
     * Draws background, light, picture, frame and drag-snap layers, in that order, into an
     * ARGB_4444 bitmap. The width starts at maxDim and the height keeps the view's aspect. Both
     * are then divided by the rate ImageUtils.computeBitmapSimple gives for that pixel count
     * against a budget of 4/3 of the screen's pixels.
     */
    public Bitmap createHighResBitmap(int maxDim) {
        Rect backgroundBounds = null;

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        // The screen size only sets the pixel budget: a 1080x1920 screen gives 1080 × 1920 × 2 × 2
        // / 3 = 2,764,800.
        int screen_width = d.getWidth(), screen_height = d.getHeight();

        int width = getWidth();
        int height = getHeight();

        int dstWidth = maxDim;
        // For a 1080x1350 view and maxDim 2000, dstHeight = (int)(2000 × 1350 / 1080 + 0.5) =
        // 2500.
        int dstHeight = (int) (maxDim * height / (float) width + 0.5f);

        float bitmapRate = ImageUtils.computeBitmapSimple(maxDim * dstHeight,
                screen_width * screen_height * 2 * 2 / 3);

        // Both sides are divided by the same rate, so the aspect holds; a rate of 2 turns
        // 2000x2500 into 1000x1250.
        dstWidth = (int) (maxDim / bitmapRate + 0.5f);
        dstHeight = (int) (dstHeight / bitmapRate + 0.5f);

        Bitmap bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // This paint, with its hue filter, is passed only to the cropped bitmap-background draw;
        // the other background draws use no paint.
        paint.setColorFilter(HueRotateUtil.createHueRotateFilter(hueValue));

        if (background != null) {
            final int drawableIntrinsicWidth = background
                    .getIntrinsicWidth();
            final int drawableIntrinsicHeight = background
                    .getIntrinsicHeight();

            // A drawable with no intrinsic size, such as a ColorDrawable, is stretched over the
            // whole output. Its on-screen bounds are saved first and put back afterwards.
            if (drawableIntrinsicWidth <= 0 || drawableIntrinsicHeight <= 0) {
                backgroundBounds = background.copyBounds();
                background.setBounds(0, 0, dstWidth, dstHeight);
                background.draw(canvas);
                if (lightView != null && lightView.getImageBitmap() != null) {
                    canvas.drawBitmap(lightView.getImageBitmap(), null, new Rect(0, 0, dstWidth, dstHeight), lightView.getLeakPaint());
                }
                if (background != null) {
                    background.setBounds(backgroundBounds);
                }
            } else {
                int bw = 0, bh = 0;
                // Center crop that compares aspect ratios by cross-multiplying. A 1000x500
                // drawable on an 800x800 output is wider, so bw = (1000 - 800/800 × 500) × 0.5 =
                // 250 and the source rect (250,0)-(750,500) is square. A 500x1000 drawable gives
                // bh = 250 instead.
                if (drawableIntrinsicWidth * dstHeight > dstWidth
                        * drawableIntrinsicHeight) {
                    bw = (int) ((drawableIntrinsicWidth - dstWidth / (float) dstHeight
                            * drawableIntrinsicHeight) * 0.5f);
                    bh = 0;
                } else {
                    bw = 0;
                    bh = (int) ((drawableIntrinsicHeight - drawableIntrinsicWidth
                            * (dstHeight / (float) dstWidth)) * 0.5f);
                }

                final int saveCount = canvas.getSaveCount();
                canvas.save();
                // Saved because background is the same drawable the background view shows; the
                // setBounds calls below would otherwise leave it sized for the output.
                backgroundBounds = background.copyBounds();
                if (background instanceof BitmapDrawable) {
                    // A tiled bitmap is first drawn at view size, so the tiles repeat as often as
                    // on screen, and that whole image is then stretched to the output.
                    if (((BitmapDrawable) background).getTileModeX() == Shader.TileMode.REPEAT) {
                        // RGB_565 is used only when the drawable reports itself opaque; otherwise
                        // ARGB_8888 keeps its transparency.
                        final Bitmap backgroundBitmap = Bitmap
                                .createBitmap(
                                        getWidth(),
                                        getHeight(),
                                        background
                                                .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                                : Bitmap.Config.RGB_565);
                        Canvas bgCanvas = new Canvas(backgroundBitmap);
                        background.setBounds(0, 0, getWidth(), getHeight());
                        background.draw(bgCanvas);
                        canvas.drawBitmap(backgroundBitmap, null,
                                new Rect(0, 0, dstWidth, dstHeight), null);
                        if (lightView != null && lightView.getImageBitmap() != null) {
                            canvas.drawBitmap(lightView.getImageBitmap(), null, new Rect(0, 0, dstWidth, dstHeight), lightView.getLeakPaint());
                        }
                        canvas.restoreToCount(saveCount);
                        // The temporary bitmap is used only by this method and is recycled once
                        // drawn.
                        if (backgroundBitmap != null
                                && !backgroundBitmap.isRecycled()) {
                            backgroundBitmap.recycle();
                        }
                    } else {
                        // A non-tiled bitmap is drawn at its intrinsic size, and the centered
                        // bw/bh crop is scaled to fill the output through the hue-filtered paint.
                        final Bitmap backgroundBitmap = Bitmap
                                .createBitmap(
                                        drawableIntrinsicWidth,
                                        drawableIntrinsicHeight,
                                        background
                                                .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                                : Bitmap.Config.RGB_565);
                        Canvas bgCanvas = new Canvas(backgroundBitmap);
                        background.setBounds(0, 0,
                                drawableIntrinsicWidth,
                                drawableIntrinsicHeight);
                        background.draw(bgCanvas);
                        canvas.drawBitmap(backgroundBitmap, new Rect(bw, bh,
                                        drawableIntrinsicWidth - bw,
                                        drawableIntrinsicHeight - bh), new Rect(0,
                                        0, dstWidth, dstHeight), paint);
                        if (lightView != null && lightView.getImageBitmap() != null) {
                            canvas.drawBitmap(lightView.getImageBitmap(), null, new Rect(0, 0, dstWidth, dstHeight), lightView.getLeakPaint());
                        }
                        canvas.restoreToCount(saveCount);
                        if (backgroundBitmap != null
                                && !backgroundBitmap.isRecycled()) {
                            backgroundBitmap.recycle();
                        }
                    }
                } else {
                    // Other drawables with an intrinsic size are stretched to the output, with no
                    // crop and no hue filter.
                    background.setBounds(0, 0, dstWidth, dstHeight);
                    background.draw(canvas);
                    canvas.restoreToCount(saveCount);
                }

            }

        }

        // Puts the on-screen bounds back on the shared drawable. The no-intrinsic-size branch has
        // already done this, and repeating it sets the same bounds.
        if (backgroundBounds != null) {
            if (background != null) {
                background.setBounds(backgroundBounds);
            }
        }

        // The reset drops the hue filter, so the picture is drawn without hue rotation.
        paint.reset();
        paint.setAntiAlias(true);

        // The picture drawn here comes from the image view, not from pictureBitmap or
        // processedBitmap.
        Bitmap bmp = imageView.getDisplayBitmap();

        if (bmp != null && !bmp.isRecycled()) {
            Matrix matrix = new Matrix();
            matrix.set(imageView.getImageViewMatrix());

            // The image view's matrix is in view pixels; scaling by output width over view width
            // maps it to the output. A 1080-wide view and a 2160-wide output give f_rate 2, so a
            // picture at x = 100 lands at x = 200.
            final float f_rate = dstWidth / (float) imageView.getWidth();

            matrix.postScale(f_rate, f_rate);

            canvas.drawBitmap(bmp, matrix, paint);

            matrix.postScale(1.0f / f_rate, 1.0f / f_rate);
        }

        if (framesView != null) {
            // The frame bitmap is stretched over the whole output and recycled right after, so
            // this method takes ownership of what getBitmap returns.
            Bitmap frameBitmap = framesView.getBitmap();
            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                Rect src = null;
                Rect dst = new Rect(0, 0, dstWidth, dstHeight);
                canvas.drawBitmap(frameBitmap, src, dst, new Paint());
                if (!frameBitmap.isRecycled()) {
                    frameBitmap.recycle();
                }
            }
        }

        // drawOnCanvas gets the output canvas as it is; no scale is applied here.
        if (dragSnapView != null) {
            dragSnapView.drawOnCanvas(canvas);
        }

        return bitmap;
    }

    /**
     * Same layering as createHighResBitmap, but exactly maxDim wide with no screen-based
     * reduction. It draws in ARGB_8888 on a white fill, with bitmap filtering on the paints. A
     * 1080x1350 view with maxDim 1500 gives 1500x1875.
     */
    public Bitmap createExportBitmap(int maxDim) {
        Rect backgroundBounds = null;

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        int width = getWidth();
        int height = getHeight();

        int dstWidth = maxDim;
        int dstHeight = (int) (maxDim * height / (float) width + 0.5f);

        Bitmap bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill shows wherever the background or the picture leaves transparent pixels.
        canvas.drawColor(Color.WHITE);

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        paint.setColorFilter(HueRotateUtil.createHueRotateFilter(hueValue));

        if (background != null) {
            final int drawableIntrinsicWidth = background
                    .getIntrinsicWidth();
            final int drawableIntrinsicHeight = background
                    .getIntrinsicHeight();

            if (drawableIntrinsicWidth <= 0 || drawableIntrinsicHeight <= 0) {
                backgroundBounds = background.copyBounds();
                background.setBounds(0, 0, dstWidth, dstHeight);
                background.draw(canvas);
                if (lightView != null && lightView.getImageBitmap() != null) {
                    canvas.drawBitmap(lightView.getImageBitmap(), null, new Rect(0, 0, dstWidth, dstHeight), lightView.getLeakPaint());
                }
                if (background != null) {
                    background.setBounds(backgroundBounds);
                }
            } else {
                // Same center crop as the high-res path; for a 1000x500 drawable on a square
                // output, 250 pixels are cut from each side.
                int bw = 0, bh = 0;
                if (drawableIntrinsicWidth * dstHeight > dstWidth
                        * drawableIntrinsicHeight) {
                    bw = (int) ((drawableIntrinsicWidth - dstWidth / (float) dstHeight
                            * drawableIntrinsicHeight) * 0.5f);
                    bh = 0;
                } else {
                    bw = 0;
                    bh = (int) ((drawableIntrinsicHeight - drawableIntrinsicWidth
                            * (dstHeight / (float) dstWidth)) * 0.5f);
                }

                final int saveCount = canvas.getSaveCount();
                canvas.save();
                backgroundBounds = background.copyBounds();
                if (background instanceof BitmapDrawable) {
                    // Tiled bitmaps are drawn at view size first and then stretched, so the tile
                    // count matches the screen.
                    if (((BitmapDrawable) background).getTileModeX() == Shader.TileMode.REPEAT) {
                        final Bitmap backgroundBitmap = Bitmap
                                .createBitmap(
                                        getWidth(),
                                        getHeight(),
                                        background
                                                .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                                : Bitmap.Config.RGB_565);
                        Canvas bgCanvas = new Canvas(backgroundBitmap);
                        background.setBounds(0, 0, getWidth(), getHeight());
                        background.draw(bgCanvas);
                        canvas.drawBitmap(backgroundBitmap, null,
                                new Rect(0, 0, dstWidth, dstHeight), null);
                        if (lightView != null && lightView.getImageBitmap() != null) {
                            canvas.drawBitmap(lightView.getImageBitmap(), null, new Rect(0, 0, dstWidth, dstHeight), lightView.getLeakPaint());
                        }
                        canvas.restoreToCount(saveCount);
                        if (backgroundBitmap != null
                                && !backgroundBitmap.isRecycled()) {
                            backgroundBitmap.recycle();
                        }
                    } else {
                        final Bitmap backgroundBitmap = Bitmap
                                .createBitmap(
                                        drawableIntrinsicWidth,
                                        drawableIntrinsicHeight,
                                        background
                                                .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                                : Bitmap.Config.RGB_565);
                        Canvas bgCanvas = new Canvas(backgroundBitmap);
                        background.setBounds(0, 0,
                                drawableIntrinsicWidth,
                                drawableIntrinsicHeight);
                        background.draw(bgCanvas);
                        canvas.drawBitmap(backgroundBitmap, new Rect(bw, bh,
                                        drawableIntrinsicWidth - bw,
                                        drawableIntrinsicHeight - bh), new Rect(0,
                                        0, dstWidth, dstHeight), paint);
                        if (lightView != null && lightView.getImageBitmap() != null) {
                            canvas.drawBitmap(lightView.getImageBitmap(), null, new Rect(0, 0, dstWidth, dstHeight), lightView.getLeakPaint());
                        }
                        canvas.restoreToCount(saveCount);
                        if (backgroundBitmap != null
                                && !backgroundBitmap.isRecycled()) {
                            backgroundBitmap.recycle();
                        }
                    }
                } else {
                    background.setBounds(0, 0, dstWidth, dstHeight);
                    background.draw(canvas);
                    canvas.restoreToCount(saveCount);
                }

            }

        }

        if (backgroundBounds != null) {
            if (background != null) {
                background.setBounds(backgroundBounds);
            }
        }

        // The reset drops the hue filter; dither, anti-aliasing and filtering are turned back on
        // for the picture.
        paint.reset();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        Bitmap bmp = imageView.getDisplayBitmap();

        if (bmp != null && !bmp.isRecycled()) {

            Matrix matrix = new Matrix();
            matrix.set(imageView.getImageViewMatrix());

            // A 1080-wide view exported at maxDim 1500 gives f_rate ≈ 1.389.
            final float f_rate = dstWidth / (float) imageView.getWidth();

            matrix.postScale(f_rate, f_rate);

            canvas.drawBitmap(bmp, matrix, paint);

            matrix.postScale(1.0f / f_rate, 1.0f / f_rate);
        }

        if (framesView != null) {
            // Recycled after drawing, as in createHighResBitmap.
            Bitmap frameBitmap = framesView.getBitmap();
            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                Rect src = null;
                Rect dst = new Rect(0, 0, dstWidth, dstHeight);
                canvas.drawBitmap(frameBitmap, src, dst, new Paint());
                if (!frameBitmap.isRecycled()) {
                    frameBitmap.recycle();
                }
            }
        }

        if (dragSnapView != null) {
            dragSnapView.drawOnCanvas(canvas);
        }

        return bitmap;
    }

    //滤镜相关，创建滤镜后的bitmap
    private void applyFilter(final OnFilterFinishedListener finishedListener) {

        // With no live picture the listener is still notified, so a caller waiting on it carries
        // on.
        if (pictureBitmap == null || pictureBitmap.isRecycled()) {
            if (null != finishedListener) {
                finishedListener.postFinished();
            }
            return;
        }

        // Every stored setting is passed on each run, always starting from pictureBitmap, so
        // effects don't stack on an earlier result; changing one setting re-renders with all the
        // others.
        ImageFilterProcessor.process(context, pictureBitmap, filterRes, vignetteRes, borderRes, leakBitmap, leakEffect, filter,
                new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(final Bitmap bitmap) {
                        // The result is handled on the main looper, so the image view and the
                        // bitmap fields are only updated on the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                filtered = true;

                                // The view lets go of the old result before it is recycled. The
                                // original is skipped because processedBitmap may be that same
                                // object.
                                imageView.setImageBitmapWithStatKeep(null);
                                if (processedBitmap != null && !processedBitmap.isRecycled()) {
                                    if (processedBitmap != pictureBitmap) {
                                        processedBitmap.recycle();
                                    }
                                }

                                processedBitmap = bitmap;
                                imageView.setImageBitmapWithStatKeep(processedBitmap);
                                // A positive shadow width not yet shown is added to the new
                                // result; processedBitmap keeps the plain result and only the view
                                // gets the shadowed copy. A width under 1 just clears the flag.
                                if (shadowWidth > 0 && !shadowed) {
                                    if (processedBitmap != null && !processedBitmap.isRecycled()) {
                                        Bitmap shadowBitmap = addShadow(processedBitmap, Color.BLACK, shadowWidth);
                                        imageView.setImageBitmapWithStatKeep(shadowBitmap);
                                    } else if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
                                        imageView.setImageBitmapWithStatKeep(processedBitmap);
                                    }
                                    shadowed = true;
                                } else if (shadowWidth < 1) {
                                    shadowed = false;
                                }

                                // A shown edge fade is rebuilt from the new result after the
                                // shadow step. setMosaicIntensity then clears shadowed, so the
                                // fade replaces the shadow on screen.
                                if (mosaicApplied) {
                                    setMosaicIntensity(mosaicIntensity);
                                }

                                // Notified last, once the view shows the final image.
                                if (null != finishedListener) {
                                    finishedListener.postFinished();
                                }
                            }
                        });
                    }
                });
    }


    // 应用调节滤镜
    public void setAdjust(GPUImageFilter filter, final OnFilterFinishedListener finishedListener) {
        // A null filter is ignored and the listener is not called; the other setters below behave
        // the same for null.
        if (filter == null) {
            return;
        }
        this.filter = filter;
        shadowed = false;
        // Clearing mosaicApplied means the new result is shown without the edge fade.
        mosaicApplied = false;

        applyFilter(finishedListener);
    }


    // 应用边框滤镜
    public void setBorder(WBRes borderRes, final OnFilterFinishedListener finishedListener) {
        if (borderRes == null) {
            return;
        }
        this.borderRes = borderRes;
        shadowed = false;
        // Also clears mosaicApplied, so the bordered result is shown without the edge fade.
        mosaicApplied = false;

        applyFilter(finishedListener);
    }

    //应用滤镜
    public void setFilter(WBRes filterRes, final OnFilterFinishedListener finishedListener) {
        if (filterRes == null) {
            return;
        }
        this.filterRes = filterRes;
        // mosaicApplied is left set, so an edge fade is rebuilt on the filtered result.
        shadowed = false;

        applyFilter(finishedListener);
    }

    public void setFrameAlpha(int progress) {
        if (framesView != null) {
            framesView.setAlphaProgress(progress);
        }
    }

    public void setFrameHue(int progress) {
        if (framesView != null) {
            framesView.setHue(progress);
        }
    }

    public void setFrameSize(int progress) {
        if (framesView != null) {
            framesView.setSizeProgress(progress);
        }
    }

    /**
     * Only stores the value; updateColorFilter and the export methods read it later.
     */
    public void setHueValue(float hueValue) {
        this.hueValue = hueValue;
    }

    /**
     * Stored so overlay mode survives a picture swap in setPictureImageBitmapWithAdjustEffect.
     */
    public void setIsOverlay(boolean isOverlay) {
        imageView.setIsOverlay(isOverlay);
        overlay = isOverlay;
    }

    /**
     * Builds the leak overlay from the effect and processes it before the re-render. Unlike
     * setFilter, it keeps shadowed and mosaicApplied as they are.
     */
    public void setLeak(LeakEffect leak, final OnFilterFinishedListener finishedListener) {
        if (leak == null) {
            return;
        }
        leakEffect = leak;
        leakBitmap = leakEffect.createLeakBitmap(context);
        leakBitmap = leakEffect.processLeakBitmap(leakBitmap);

        applyFilter(finishedListener);
    }

    /**
     * Does nothing before setLeak has set an effect. The rotation changes the overlay image, so
     * the image is rebuilt before re-rendering.
     */
    public void setLeakRorate(float angle, final OnFilterFinishedListener finishedListener) {
        if (leakEffect == null) {
            return;
        }
        leakEffect.setRotate(angle);
        leakBitmap = leakEffect.createLeakBitmap(context);
        leakBitmap = leakEffect.processLeakBitmap(leakBitmap);

        applyFilter(finishedListener);
    }

    /**
     * Only the strength changes; leakBitmap is reused as built by the last setLeak or
     * setLeakRorate.
     */
    public void setLeakStrength(int strength, final OnFilterFinishedListener finishedListener) {
        if (leakEffect == null) {
            return;
        }
        leakEffect.setStrength(strength);

        applyFilter(finishedListener);
    }

    /**
     * Inverts the value: alpha 55 passes 200 to the light layer, 0 passes 255 and 255 passes 0.
     */
    public void setLightAlpha(int alpha) {
        lightView.setLightAlpha(255 - alpha);
    }

    /**
     * A null resource leaves the current light as it is; otherwise the image is shown and
     * screen-blended over what lies below.
     */
    public void setLightBitmap(WBImageRes resImg) {
        if (resImg == null) {
            return;
        }

        final Bitmap bmp = resImg.getLocalImageBitmap();
        lightView.setImageBitmap(bmp);
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        lightView.setPaintXfermode(mode);
    }

    public void setLightHue(int hue) {
        lightView.setLightHue(hue);
    }

    public void setRotateDegree(float value) {
        if (imageView != null) {
            imageView.rotateToDegree(value);
        }
    }

    /**
     * Rebuilds the edge fade from the filter result when one has arrived, else from the original,
     * and shows it in place of any shadowed copy. No field here keeps the faded bitmap; only the
     * image view holds it.
     */
    public void setMosaicIntensity(final int intensity) {
        mosaicIntensity = intensity;

        Bitmap bitmap = applyMosaic(filtered && processedBitmap != null ? processedBitmap : pictureBitmap);

        imageView.setImageBitmapWithStatKeep(null);

        imageView.setImageBitmapWithStatKeep(bitmap);

        mosaicApplied = true;
        shadowed = false;

    }


    /**
     * Returns a copy of the bitmap on white, with each edge faded to transparent over
     * mosaicIntensity pixels. Null or recycled input is returned unchanged.
     */
    private Bitmap applyMosaic(Bitmap bitmap) {
        if (bitmap == null) {
            return bitmap;
        }

        if (bitmap.isRecycled()) {
            return bitmap;
        }

        Bitmap mosaic = null;
        // On OutOfMemoryError the copy is made at half size, then at a quarter; a third failure is
        // not caught.
        try {
            mosaic = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                mosaic = Bitmap.createBitmap(bitmap.getWidth() / 2, bitmap.getHeight() / 2, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e2) {
                mosaic = Bitmap.createBitmap(bitmap.getWidth() / 4, bitmap.getHeight() / 4, Bitmap.Config.ARGB_8888);
            }
        }

        Canvas canvas = new Canvas(mosaic);
        // The scale lets everything below use the source's coordinates, whatever size the copy
        // ended up.
        canvas.scale(mosaic.getWidth() / (float) bitmap.getWidth(), mosaic.getHeight() / (float) bitmap.getHeight());

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The white fill under the picture turns its transparent pixels white before the fade.
        canvas.drawRect(rect, paint);
        canvas.drawBitmap(bitmap, null, rect, paint);

        Paint gradient = new Paint();

        int verticalGradientHeight = mosaicIntensity;
        int horizontalGradientWidth = mosaicIntensity;

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();

        //left
        Shader shader = new LinearGradient(0, 0, horizontalGradientWidth, 0,
                0x00FFFFFF, Color.WHITE, Shader.TileMode.CLAMP);
        gradient.setShader(shader);
        // DST_IN keeps the pixels already drawn and multiplies their alpha by the gradient's,
        // which runs from 0 at the edge to full inward. With intensity 40 on an 800-wide bitmap
        // the left band is 0-40 and the right band 760-800. At 0 every band is empty and no edge
        // changes.
        gradient.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, horizontalGradientWidth, bh, gradient);

        //right
        shader = new LinearGradient(bw - horizontalGradientWidth, 0, bw, 0,
                Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        gradient.setShader(shader);
        canvas.drawRect(bw - horizontalGradientWidth, 0, bw, bh, gradient);

        //top
        shader = new LinearGradient(0, 0, 0, verticalGradientHeight,
                0x00FFFFFF, Color.WHITE, Shader.TileMode.CLAMP);
        gradient.setShader(shader);
        canvas.drawRect(0, 0, bw, verticalGradientHeight, gradient);

        //bottom
        shader = new LinearGradient(0, bh - verticalGradientHeight, 0, bh,
                Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        gradient.setShader(shader);
        canvas.drawRect(0, bh - verticalGradientHeight, bw, bh, gradient);

        return mosaic;
    }

    /**
     * Always fades the original, even when a filter result exists, and uses setImageBitmap rather
     * than setImageBitmapWithStatKeep.
     */
    public void setMosaicIntensity(final int intensity, boolean lock) {
        mosaicIntensity = intensity;

        Bitmap bitmap = applyMosaic(pictureBitmap);

        imageView.setImageBitmap(null);

        imageView.setImageBitmap(bitmap);

        mosaicApplied = true;
        shadowed = false;
    }

    /**
     * Passes the image view's current bitmap back to setImageBitmap; the bitmap fields are left as
     * they are.
     */
    public void setOrignial() {
        Bitmap image = imageView.getImageBitmap();
        imageView.setImageBitmap(image);
    }

    /**
     * Null or recycled input is ignored. Otherwise resetAll recycles the previous picture and
     * result and clears the frame and light layers, then the new bitmap is stored; this class now
     * owns it and recycles it later.
     */
    public void setPictureImageBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        resetAll();

        this.pictureBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // Unless the background drawable is installed as the view background, which
        // setSquareBackground does only for tiled bitmaps, backgroundColor is set behind the image
        // drawable.
        if (backgroundView.getBackground() != background) {
            backgroundView.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Swaps the picture but keeps every effect setting: the old original and result are recycled,
     * overlay mode is restored, and if any effect is set, one applyFilter run renders it on the
     * new picture. Passing the current picture does nothing, which keeps it from being recycled
     * below.
     */
    public void setPictureImageBitmapWithAdjustEffect(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        if (pictureBitmap == bitmap) {
            return;
        }

        // The view lets go first so it never holds a recycled bitmap.
        imageView.setImageBitmap(null);

        if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
            pictureBitmap.recycle();
            pictureBitmap = null;
        }

        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            processedBitmap.recycle();
            processedBitmap = null;
        }

        pictureBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        if (overlay) {
            imageView.setIsOverlay(true);
        }
        // The chain makes at most one applyFilter call, and that call uses all stored settings.
        if (borderRes != null) {
            applyFilter(null);
        } else if (filterRes != null) {
            applyFilter(null);
        } else if (null != vignetteRes) {
            applyFilter(null);
        } else if (leakEffect != null) {
            applyFilter(null);
        } else if (filter != null) {
            applyFilter(null);
        }
    }

    /**
     * Drops the border and re-renders only when one is set; otherwise nothing changes.
     */
    public void setRoundCorner(float rx, float ry) {
        if (borderRes != null) {
            borderRes = null;
            applyFilter(null);
        }
    }

    public void setScale(float scale) {
        if (imageView != null) {
            imageView.applyScale(scale);
        }
    }

    /**
     * A positive width adds the shadow to the processed picture, or to the original when there is
     * none. It also clears mosaicApplied, so later effect results don't put the mosaic back over
     * it. A width of 0 or less, or a shadow already shown, clears shadowed and re-renders through
     * applyFilter, which puts the shadow back for a positive width.
     */
    public void setShadow(int width) {
        shadowWidth = width;
        if (width > 0 && !shadowed) {
            // processedBitmap keeps the plain result; only the image view gets the shadowed copy.
            if (processedBitmap != null && !processedBitmap.isRecycled()) {
                Bitmap shadowBitmap = addShadow(processedBitmap, Color.BLACK, width);
                imageView.setImageBitmapWithStatKeep(null);
                imageView.setImageBitmapWithStatKeep(shadowBitmap);
            } else if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
                Bitmap shadowBitmap = addShadow(pictureBitmap, Color.BLACK, width);
                imageView.setImageBitmapWithStatKeep(null);
                imageView.setImageBitmapWithStatKeep(shadowBitmap);
            }
            mosaicApplied = false;
            shadowed = true;
        } else {
            shadowed = false;
            applyFilter(null);
        }
    }

    /**
     * Lets callers mark the shadow as shown or not; setShadow and the next filter result use this
     * flag to decide whether to add one.
     */
    public void setShadowed(boolean shado) {
        shadowed = shado;
    }

    public void setSizeChanged(SizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    public void setSizeReversal(float degree) {
        imageView.applyReversal(degree);
    }

    public void setSizeRotation(float degree) {
        imageView.applyRotation(degree);
    }

    public void setSizeScaleEnable(boolean paramScaleEnable) {
        imageView.setScaleEnabled(paramScaleEnable);
    }

    public void setSizeRotationEnable(boolean pParamEnable) {
        imageView.setRotateEnabled(pParamEnable);
    }

    /**
     * A tiled bitmap drawable goes in as the view background, which repeats across the whole view;
     * anything else becomes the image drawable. The other slot is cleared so only one draws. The
     * previous drawable is not recycled here.
     */
    public void setSquareBackground(Drawable paramBackgroundDrawable) {

        background = paramBackgroundDrawable;

        if (background instanceof BitmapDrawable
                && ((BitmapDrawable) background).getTileModeX() == Shader.TileMode.REPEAT) {
            backgroundView.setImageDrawable(null);
            backgroundView.setBackground(background);
        } else {
            backgroundView.setBackground(null);
            backgroundView.setImageDrawable(background);
        }
        backgroundView.startAnimation(fadeAnimation);
    }


    /**
     * Creates the CameraOutput on first use, with the touch pointer view and this view as both
     * listeners. Turning on hands it a fresh snapshot of the picture layer and activates it only
     * if a snapshot was made; turning off deactivates it.
     */
    public void setStrawable(boolean paramStrawable) {
        if (strawable == paramStrawable) {
            return;
        }

        strawable = paramStrawable;

        if (straw == null) {
            straw = new CameraOutput(context, touchPoint);
            straw.setListeners(this, this);
        }

        boolean result = paramStrawable;

        if (paramStrawable) {
            Bitmap bitmap = createSnapshot();
            if (bitmap != null) {
                straw.setBitmap(bitmap);
            } else {
                result = false;
            }
        }

        straw.setActive(result);
    }


    /**
     * Stores the vignette and re-renders; mosaicApplied stays as it is, so an edge fade is rebuilt
     * on the result.
     */
    public void setVignette(WBRes vigette, final OnFilterFinishedListener finishedListener) {
        if (vigette == null) {
            return;
        }
        vignetteRes = vigette;
        shadowed = false;

        applyFilter(finishedListener);
    }

    /**
     * Puts the hue on the view background when one is set, which is the tiled case, else on the
     * ImageView's image through its color filter, then redraws.
     */
    public void updateColorFilter() {
        if (backgroundView != null && backgroundView.getBackground() != null) {
            backgroundView.getBackground().setColorFilter(HueRotateUtil.createHueRotateFilter(hueValue));
        } else {
            backgroundView.setColorFilter(HueRotateUtil.createHueRotateFilter(hueValue));
        }

        backgroundView.invalidate();
    }


    /**
     * Recycles the bitmap of a BitmapDrawable and ignores other drawables. Detach the drawable
     * from any view first, as setSquareColor does.
     */
    public void recycleDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Drops the border, filter and vignette settings and recycles both picture bitmaps once the
     * image view has let go; the leak effect and adjustment filter stay.
     */
    public void clearImages() {
        filterRes = null;
        borderRes = null;
        vignetteRes = null;

        imageView.setImageBitmap(null);

        if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
            pictureBitmap.recycle();
            pictureBitmap = null;
        }

        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            processedBitmap.recycle();
            processedBitmap = null;
        }
    }

    /**
     * Full reset before a new picture: the bitmaps and settings from clearImages, then the frame
     * and light layers.
     */
    public void resetAll() {
        clearImages();

        if (framesView != null) {
            framesView.clearFrame();
        }

        if (lightView != null) {
            lightView.clear();
        }
    }

    /**
     * Exceptions from the frame reset are printed and swallowed.
     */
    public void releaseFrames() {
        try {
            if (framesView != null) {
                framesView.resetAdjustments();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE rather than GONE, so hidden frames keep their layout space.
     */
    public void setFramesVisible(boolean visible) {
        framesView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Gets every size change of this view, with new and old sizes in the order onSizeChanged
     * receives them.
     */
    public static interface SizeChangedListener {
        public void onChanged(int width, int height, int oldWidth, int oldHeight);
    }
}
