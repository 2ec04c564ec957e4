/*
 * Shows one picture in a zoomable touch view over a background image view, with sticker and snap
 * layers from an inflated layout, and applies effects to it. The unfiltered source is kept in
 * originalBitmap; filter, vignette, border and leak choices are stored in fields, and applyFilters
 * runs ImageFilterProcessor on the source with all of them at once, keeps the result in
 * processedBitmap and shows it. After each pass it adds the drop shadow or faded edges again, as
 * the shadowed and mosaicPending flags say. renderSquare, drawOnCanvas and captureBitmap rebuild
 * the screen image at other sizes from the background drawable and the touch view's matrix. A
 * picture must be set through setPictureImageBitmap before the blur methods, which need the
 * LensBlurView it creates.
 */
package com.miribex.insquarelite.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.photo.effect.HueRotateUtil;
import lib.base.ui.effect.leak.res.LeakRes;

import com.miribex.instasquare.R;

import app.photo.effect.ImageFilterProcessor;
import org.obvivex.lib.filter.gpu.AsyncGPUFilter;
import straw.CameraOutput;

import com.sg.quatevel.imagezoom.ImageViewTouch;
import com.sg.quatevel.imagezoom.ImageViewTouchBase;

import org.obvivex.syssnap.DragSnapView;
import org.obvivex.instafilter.filter.OnFilterFinishedListener;
import org.obvivex.instafilter.filter.OnPostFilteredListener;
import org.obvivex.lib.filter.gpu.adjust.GPUImageLensBlurFilter;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.obvivex.syslayerselector.widget.pointer.TouchPointView;

public class SizeViewRename extends RelativeLayout implements CameraOutput.Callback {

    /**
     * Effect choices last picked; each filter pass sends all of them, so setting one keeps the
     * others. Null means that effect is off.
     */
    private WBRes filterRes;
    private WBRes vignetteRes;
    private WBRes borderRes;

    /**
     * Zoomable view for the current picture; its image matrix is what the export methods
     * reproduce.
     */
    private ImageViewTouch mainImageView;
    private TouchPointView pointerView;
    private ImageView backgroundView;
    /**
     * Unfiltered source that every filter pass starts from; this view recycles it when it is
     * replaced or cleared.
     */
    private Bitmap originalBitmap;
    /**
     * Output of the last finished filter pass, shown in mainImageView unless a shadow or faded
     * copy is on top.
     */
    public Bitmap processedBitmap;

    /**
     * Drawn behind the picture in the background view and in the exported images.
     */
    public Drawable backgroundDrawable;
    public int backgroundColor = Color.WHITE;

    /**
     * Leak overlay bitmap and its settings, passed to every filter pass once setLeak has run.
     */
    private Bitmap leakBitmap;
    private LeakRes leakFilter;

    /**
     * Shadow inset in pixels; 0 means no shadow.
     */
    private int shadowSize = 0;
    /**
     * True while the shown image already carries the shadow, so that setShadow and applyFilters do
     * not add it a second time.
     */
    private boolean shadowed = false;

    /**
     * Set while faded edges are shown, so that the next filter pass fades its output again.
     */
    private boolean mosaicPending = false;
    /**
     * Becomes true after the first finished filter pass and is never cleared in this class;
     * setMosaicIntensity then fades processedBitmap instead of the source.
     */
    private boolean mosaicApplied = false;

    /**
     * Hue rotation passed to HueRotateUtil when the background view is tinted.
     */
    private float hueValue = 0.0f;
    private WBRes lastBorderRes;

    public ImageViewTouchBase.DisplayType getDisplayType() {
        return mainImageView != null ? mainImageView.getDisplayType() : ImageViewTouchBase.DisplayType.FIT_TO_SCREEN;
    }

    /**
     * Fades the background view in from transparent; fill-after keeps it opaque once the 800 ms
     * end.
     */
    AlphaAnimation fadeAnimation = new AlphaAnimation(0, 1);
    /**
     * Kept so that setPictureImageBitmapWithAdjustEffect can turn overlay mode back on after it
     * swaps the bitmap.
     */
    boolean isOverlay = false;

    StickerCanvasView stickerCanvasView;

    public StickerCanvasView getStickerCanvasView() {
        return this.stickerCanvasView;
    }

    public SizeViewRename(Context context) {
        super(context);
        // Stored because the filter processor, the leak resource and the colour picker tool are
        // all given this context later.
        this.context = context;
        initViews();
    }

    public SizeViewRename(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public SizeViewRename(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    /**
     * Inflates view_collage into this layout and looks up its children by id; every other method
     * assumes these lookups found their views. The background starts as plain white.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage, this, true);

        backgroundView = (ImageView) findViewById(R.id.img_bg);
        mainImageView = (ImageViewTouch) findViewById(R.id.img_pic);

        mainImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        pointerView = (TouchPointView) findViewById(R.id.img_pointer);
        backgroundDrawable = new ColorDrawable(Color.WHITE);
        dragSnapView = (DragSnapView) findViewById(R.id.drag_snap_view);

        fadeAnimation.setDuration(800);
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The sticker canvas is prepared and its stickers are shown as soon as the view is built.
        stickerCanvasView = (StickerCanvasView) findViewById(R.id.img_facial);
        stickerCanvasView.prepareCanvas();
        stickerCanvasView.showStickers();
    }

    /**
     * Drops the three effect choices and recycles both bitmaps; the picture view is emptied first
     * so that it no longer holds a bitmap that is about to be recycled. Leak settings and the
     * background are kept.
     */
    public void clearImages() {
        filterRes = null;
        borderRes = null;
        vignetteRes = null;
        mainImageView.setImageBitmap(null);
        mainImageView.resetMatrix();

        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        // When the processor returned the source itself, it is already recycled by now, so the
        // isRecycled check skips a second recycle.
        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            processedBitmap.recycle();
            processedBitmap = null;
        }
    }

    /**
     * Also empties and releases the blur view, which exists only after a picture has been set.
     */
    public void clearAll() {
        clearImages();

        if (blurView != null) {
            blurView.setImageBitmap(null);
            blurView.release();
        }
    }


    /**
     * Declares no methods; an instance is only stored and returned.
     */
    public interface SizeChangedListener {

    }

    private DragSnapView dragSnapView;
    private SizeChangedListener sizeChangedListener;

    public DragSnapView getDragSnapView() {
        return dragSnapView;
    }

    /** Redraws the picture and the layers over it when the screen comes back. */
    public void resumeView() {
        mainImageView.invalidate();
        stickerCanvasView.invalidate();
        dragSnapView.invalidate();
    }

    /**
     * Sizes the background drawable to this view and sets it again, which also restarts the
     * fade-in; white is used when no drawable is set.
     */
    public void refreshBackground() {
        if (backgroundDrawable == null) {
            backgroundDrawable = new ColorDrawable(Color.WHITE);
        }
        backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
        setSquareBackground(backgroundDrawable);
    }

    /**
     * With a background drawable the hue filter tints that drawable; otherwise it is set on the
     * image view itself.
     */
    public void applyColorFilter() {
        if (backgroundView != null && backgroundView.getBackground() != null) {
            backgroundView.getBackground().setColorFilter(HueRotateUtil.createHueRotateFilter(hueValue));
            backgroundView.invalidate();
        } else {
            backgroundView.setColorFilter(HueRotateUtil.createHueRotateFilter(hueValue));
            backgroundView.invalidate();
        }
    }

    /**
     * Only BitmapDrawable bitmaps are recycled, other drawables are ignored; the caller must
     * detach the drawable from every view first.
     */
    public void recycleDrawableBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Stores the drawable, shows it in the background view and plays the fade-in animation.
     */
    public void setSquareBackground(Drawable drawable) {
        this.backgroundDrawable = drawable;

        setBackgroudTop(this.backgroundDrawable);
        backgroundView.startAnimation(fadeAnimation);
    }

    /**
     * setBackground exists from API 16 on; setBackgroudTop uses the older setBackgroundDrawable
     * below that level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setViewBackground(ImageView v, Drawable d) {
        v.setBackground(d);
    }


    private void setBackgroudTop(Drawable d) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            backgroundView.setBackgroundDrawable(d);
        } else {
            setViewBackground(backgroundView, d);
        }
    }

    public float getSizeScale() {
        return mainImageView.getScale();
    }

    /**
     * Returns a new size-by-size bitmap: white, then the background stretched to the square, then
     * the displayed bitmap through the view matrix scaled by size over view width. Both axes use
     * that one ratio. Example: view 720 wide, size 1080 gives scale 1.5, so a picture point at
     * (100, 200) on screen lands at (150, 300).
     */
    public Bitmap renderSquare(int size) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        final Bitmap save = Bitmap.createBitmap(size, size,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(save);

        canvas.drawColor(Color.WHITE);

        paint.setColorFilter(HueRotateUtil.createHueRotateFilter(hueValue));
        Rect rect = null;
        if (backgroundDrawable != null) {
            // The on-screen bounds are saved here and restored at the end, so that drawing at
            // output size does not change the view's own background.
            rect = backgroundDrawable.copyBounds();
            backgroundDrawable.setBounds(0, 0, size, size);
            backgroundDrawable.draw(canvas);
        }
        paint.reset();
        paint.setAntiAlias(true);
        Bitmap bitmap = mainImageView.getDisplayBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            Matrix matrix = new Matrix();
            matrix.set(mainImageView.getImageViewMatrix());
            float scale = size / (float) mainImageView.getWidth();
            matrix.postScale(scale, scale);
            canvas.drawBitmap(bitmap, matrix, paint);
            matrix.postScale(1 / scale, 1 / scale);
        }
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(rect);
        }
        return save;
    }

    private Context context;

    /**
     * With no usable source bitmap nothing is processed and the listener is told at once.
     * Otherwise the callback swaps in the new result, adds the shadow or faded edges again and
     * only then calls the listener.
     */
    private void applyFilters(final OnFilterFinishedListener finishedListener) {
        if (originalBitmap != null && !originalBitmap.isRecycled()) {

            ImageFilterProcessor.process(
                    context,
                    originalBitmap, filterRes, vignetteRes,
                    borderRes, leakBitmap, leakFilter, null,
                    new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap bitmap) {
                            lastBorderRes = borderRes;
                            mosaicApplied = true;
                            // The view lets go of the old result before it is recycled; recycling
                            // is skipped when the old result is the source itself.
                            mainImageView.setImageBitmapWithStatKeep(null);
                            if (processedBitmap != null &&
                                    !processedBitmap.isRecycled() &&
                                    processedBitmap != originalBitmap) {
                                processedBitmap.recycle();
                            }
                            processedBitmap = bitmap;
                            mainImageView.setImageBitmapWithStatKeep(processedBitmap);
                            // The shadow is added only when a size is set and the image is not
                            // already marked shadowed. With size 0 the flag is cleared, so the
                            // plain result stays on screen.
                            if (shadowSize > 0 && !shadowed) {
                                if (processedBitmap != null && !processedBitmap.isRecycled()) {
                                    Bitmap sb = addShadow(processedBitmap, Color.BLACK, shadowSize);
                                    mainImageView.setImageBitmapWithStatKeep(sb);
                                } else if (originalBitmap != null &&
                                        !originalBitmap.isRecycled()) {
                                    mainImageView.setImageBitmapWithStatKeep(processedBitmap);
                                }
                                shadowed = true;
                            } else if (shadowSize < 1) {
                                shadowed = false;
                            }

                            // Faded edges run after the shadow step, so they replace any shadow
                            // just shown and clear shadowed again.
                            if (mosaicPending) {
                                setMosaicIntensity(mosaicIntensity);
                            }

                            if (finishedListener != null) {
                                finishedListener.postFinished();
                            }
                        }
                    });
        } else {
            if (finishedListener != null) {
                finishedListener.postFinished();
            }
        }
    }

    /**
     * Lets a caller mark the shown image as shadowed or not, which decides whether the next
     * setShadow or filter pass adds a shadow.
     */
    public void setShadowed(boolean shadowed) {
        this.shadowed = shadowed;
    }

    /**
     * A positive offset with no shadow yet draws one around processedBitmap, or around the source
     * if there is none, and cancels faded edges. In any other case the filters run again: with
     * offset 0 the plain result comes back and shadowed clears. With a positive offset while
     * shadowed is still true, the pass shows no shadow and the flag stays true.
     */
    public void setShadow(int offset) {
        shadowSize = offset;
        if (shadowSize > 0 && !shadowed) {
            if (processedBitmap != null && !processedBitmap.isRecycled()) {
                Bitmap sb = addShadow(processedBitmap, Color.BLACK, offset);
                mainImageView.setImageBitmapWithStatKeep(null);
                mainImageView.setImageBitmapWithStatKeep(sb);
            } else if (originalBitmap != null && !originalBitmap.isRecycled()) {
                Bitmap sb = addShadow(originalBitmap, Color.BLACK, offset);
                mainImageView.setImageBitmapWithStatKeep(null);
                mainImageView.setImageBitmapWithStatKeep(sb);
            }
            mosaicPending = false;
            shadowed = true;
        } else {
            applyFilters(null);
        }
    }

    public void setSizeScaleEnable(boolean enable) {
        mainImageView.setScaleEnabled(enable);
    }

    public void setRoundCorner(float radiusRatio, float strokeRatio) {
        // While a border is set, this removes it and reruns the filters. The picture view draws
        // no rounded corners, so the ratios are not used.
        if (borderRes != null) {
            borderRes = null;
            applyFilters(null);
        }
    }

    /**
     * A null resource is ignored, so this cannot turn the vignette off. Clearing shadowed lets the
     * pass add the shadow again.
     */
    public void setVignette(final WBRes vignetteRes,
                            final OnFilterFinishedListener filterFinishedListener) {
        if (vignetteRes != null) {
            this.vignetteRes = vignetteRes;
            shadowed = false;
            applyFilters(filterFinishedListener);
        }
    }

    /**
     * Like setVignette, and it also cancels faded edges, so the border result is shown without
     * them.
     */
    public void setBorder(final WBRes borderRes,
                          final OnFilterFinishedListener filterFinishedListener) {
        if (borderRes != null) {
            this.borderRes = borderRes;
            shadowed = false;
            mosaicPending = false;
            applyFilters(filterFinishedListener);
        }
    }

    /**
     * Width in pixels of the faded band along each edge.
     */
    private int mosaicIntensity = 0;

    public void setMosaicIntensity(int intensity) {
        mosaicIntensity = intensity;
        // Uses processedBitmap once any filter pass has finished and it is still set, else
        // originalBitmap. The faded copy replaces any shadow, hence shadowed is reset.
        Bitmap source = mosaicApplied && processedBitmap != null ?
                applyFadeEdges(processedBitmap) :
                applyFadeEdges(originalBitmap);

        mainImageView.setImageBitmapWithStatKeep(null);
        mainImageView.setImageBitmapWithStatKeep(source);
        mosaicPending = true;
        shadowed = false;
    }

    /**
     * Always fades the source and uses the plain setImageBitmap instead of the state-keeping call
     * used elsewhere.
     */
    public void setMosaicIntensity(int intensity, boolean save) {
        mosaicIntensity = intensity;
        Bitmap source = applyFadeEdges(originalBitmap);
        mainImageView.setImageBitmap(null);
        mainImageView.setImageBitmap(source);
        mosaicPending = true;
        shadowed = false;
    }

    // Copies the bitmap onto white and fades each edge to transparent over mosaicIntensity pixels
    private Bitmap applyFadeEdges(Bitmap source) {
        // A missing or recycled source is returned unchanged.
        if (source == null || source.isRecycled()) {
            return source;
        }
        Bitmap bit = null;
        // On OutOfMemoryError this retries at half size, then at quarter size; a third failure is
        // thrown to the caller.
        try {
            bit = Bitmap.createBitmap(source.getWidth(),
                    source.getHeight(),
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                bit = Bitmap.createBitmap(source.getWidth() / 2,
                        source.getHeight() / 2,
                        Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e1) {
                bit = Bitmap.createBitmap(source.getWidth() / 4,
                        source.getHeight() / 4,
                        Bitmap.Config.ARGB_8888);
            }
        }
        //新的bitmap
        Canvas canvas = new Canvas(bit);


        Paint pt = new android.graphics.Paint();
        //设置画笔颜色为白色
        pt.setColor(Color.WHITE);

        // White is drawn first, so transparent source pixels end up white before the edge masks
        // run.
        Rect rectBG = new Rect(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRect(rectBG, pt);
        canvas.drawBitmap(source, null, rectBG, pt);

        Paint paint = new android.graphics.Paint();
        int left = mosaicIntensity, right = mosaicIntensity,
                top = mosaicIntensity, bottom = mosaicIntensity;
        int width = source.getWidth();
        int height = source.getHeight();
        //Left
        paint.setShader(new LinearGradient(0,
                0,
                left,
                0,
                0x00FFFFFF,
                0xFFFFFFFF,
                Shader.TileMode.CLAMP));
        // DST_IN keeps the pixels already drawn, scaled by the gradient's alpha: 0 at the outer
        // edge, full at mosaicIntensity pixels in. Example: intensity 40, a pixel 10 in from the
        // left keeps about a quarter of its alpha. Corners are masked twice, so their alphas
        // multiply. With intensity 0 every rect is empty and nothing fades.
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, left, height, paint);
        //Right
        paint.setShader(new LinearGradient(width - right,
                0,
                width,
                0,
                0xFFFFFFFF,
                0x00FFFFFF,
                Shader.TileMode.CLAMP));
        canvas.drawRect(width - right, 0, width, height, paint);
        //Top
        paint.setShader(new LinearGradient(0,
                0,
                0,
                top,
                0x00FFFFFF,
                0xFFFFFFFF,
                Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, top, paint);
        //Bottom
        paint.setShader(new LinearGradient(0,
                height - bottom,
                0,
                height,
                0xFFFFFFFF,
                0x00FFFFFF,
                Shader.TileMode.CLAMP));
        canvas.drawRect(0, height - bottom, width, height, paint);
        return bit;
    }

    /**
     * A null filter is ignored; otherwise it is stored and a pass is run with every current
     * choice.
     */
    public void setFilter(final WBRes filterRes,
                          final OnFilterFinishedListener filterFinishedListener) {
        if (filterRes != null) {
            this.filterRes = filterRes;
            shadowed = false;
            applyFilters(filterFinishedListener);
        }
    }

    public WBRes getCurFilterRes() {
        return filterRes;
    }

    /**
     * The flag is also kept here, so that it can be set again after a bitmap swap.
     */
    public void setIsOverlay(boolean bool) {
        mainImageView.setIsOverlay(bool);
        isOverlay = bool;
    }

    public void setPictureFitInside() {
        mainImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    }

    /**
     * Example: view 1000x1000, bitmap 2000x1000 gives sw 0.5 and sh 1, so the zoom is 2; the
     * fitted 1000x500 picture becomes 2000x1000 and covers the full height. Nothing happens before
     * layout or without a bitmap.
     */
    public void setPictureFitCrop() {
        mainImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        Bitmap b = mainImageView.getImageBitmap();
        if (b != null && b.getWidth() > 0 && b.getHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            // Filling the view is the fitted picture zoomed by the ratio of its two side scales.
            float sw = getWidth() / (float) b.getWidth(), sh = getHeight() / (float) b.getHeight();
            mainImageView.applyScale(Math.max(sw, sh) / Math.min(sw, sh));
        }
    }

    /**
     * Checks for a missing picture view; setPicScale does the same scaling without that check.
     */
    public void setScale(float paramFloat) {
        if (mainImageView != null) {
            mainImageView.applyScale(paramFloat);
        }
    }

    public void setPicScale(float scale) {
        mainImageView.applyScale(scale);
    }

    /**
     * Turns the colour picker on or off. The tool is built once, with the pointer view, and gets
     * this view for both of its listener roles. On enabling, it gets a capture of the current
     * picture; without one it stays inactive, though strawMode is still set.
     */
    public void setStrawable(Boolean b) {
        if (strawMode == b) {
            return;
        }
        strawMode = b;
        if (strawTool == null) {
            strawTool = new CameraOutput(context, pointerView);
            strawTool.setListeners(SizeViewRename.this, this);
        }
        if (b) {
            Bitmap bmToStraw = captureBitmap();
            if (bmToStraw != null) {
                strawTool.setBitmap(bmToStraw);
            } else {
                b = false;
            }
        }

        strawTool.setActive(b);
    }

    private Boolean strawMode = false;
    private CameraOutput strawTool = null;

    public void setSizeChanged(SizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    public SizeChangedListener getSizeChanged() {
        return this.sizeChangedListener;
    }

    /**
     * A view-sized transparent bitmap with the picture drawn through the view matrix:
     * processedBitmap first, else the source. The draw filter adds anti-aliasing and bitmap
     * filtering; the background is not drawn.
     */
    public Bitmap captureBitmap() {
        Bitmap bit = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bit);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Matrix matrix = new Matrix();
        matrix.set(mainImageView.getImageViewMatrix());
        if(processedBitmap != null && !processedBitmap.isRecycled()){
            canvas.drawBitmap(processedBitmap, matrix, null);
        } else if(originalBitmap != null && !originalBitmap.isRecycled()) {
            canvas.drawBitmap(originalBitmap, matrix, null);
        }
        return bit;
    }

    // Draws the bitmap inset by shadowSize on a canvas keeping its aspect, with a drop shadow around it
    public static Bitmap addShadow(Bitmap originalBitmap, int color, int shadowSize) {
        // Null or recycled input, or a size of 0 or less, returns the same object, so the result
        // is not always a new bitmap.
        if (originalBitmap == null) {
            return originalBitmap;
        }

        if(originalBitmap.isRecycled()){
            return originalBitmap;
        }
        if (shadowSize <= 0) {
            return originalBitmap;
        }

        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        int offset;
        float scale1;
        int offsetVer = shadowSize;
        int offsetHor = shadowSize;

        // Portrait keeps the height and narrows the width, so the canvas ratio equals
        // (h+2s)/(w+2s). Example: 600x800 with s 20 gives scale1 840/640 = 1.3125 and nw = 610.
        // The picture goes into (20,20)-(590,780), which is 570x760 with the same 3:4 ratio.
        if (height > width) {
            int nw;
            Bitmap bit;
            offset = shadowSize * 2;
            scale1 = (height + offset) / (float) (width + offset);
            nw = (int) (height / scale1 + 0.5f);
            bit = Bitmap.createBitmap(nw,height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bit);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
            // The shadow layer blurs the filled rectangle by shadowSize pixels; it is removed
            // before the bitmap is drawn, so that the picture itself casts no second shadow.
            paint.setShadowLayer(shadowSize, 0, 0, color);

            Rect rectBG = new Rect(offsetHor, offsetVer, nw - offsetHor, height - offsetVer);
            canvas.drawRect(new Rect(rectBG), paint);
            paint.setShadowLayer(0, 0, 0, 0);

            canvas.drawBitmap(originalBitmap, null, rectBG, paint);
            return bit;
        } else {
            int nh;
            Bitmap bit;
            offset = shadowSize * 2;
            scale1 = (height + offset) / (float) (width + offset);
            nh = (int) (width * scale1 + 0.5f);
            bit = Bitmap.createBitmap(width,nh, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bit);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
            paint.setShadowLayer(shadowSize, 0, 0, color);

            Rect rectBG = new Rect(offsetHor, offsetVer, width - offsetHor, nh - offsetVer);
            canvas.drawRect(new Rect(rectBG), paint);
            paint.setShadowLayer(0, 0, 0, 0);

            canvas.drawBitmap(originalBitmap, null, rectBG, paint);
            return bit;
        }
    }

    @Override
    public void setTouchLocked(Boolean lock) {
        mainImageView.setLockTouch(lock);
    }

    /**
     * Created anew by each setPictureImageBitmap; it is null until then, so the blur methods need
     * a picture first.
     */
    LensBlurView blurView;

    /**
     * Blocks a second style change until the first one has put its result on screen.
     */
    boolean blurBusy = false;

    /**
     * Toggles between blur modes 2 and 1. Leaving mode 2 shows the source again at once. Going
     * into mode 2 builds a lens blur filter from the shape after 100 ms and runs it on the source
     * in the background. The Handler binds to the calling thread's looper, so this is called from
     * the UI thread.
     */
    public void setBlurCycleStyle() {
        if (blurBusy) return;
        blurBusy = true;
        float typeX = blurView.getBlurMode();
        blurView.resetShape();
        if (typeX == 2) {
            blurView.animateShape(1, 2);
            setBlurMode(1);
            mainImageView.setImageBitmap(originalBitmap);
            blurBusy = false;
        } else {
            blurView.animateShape(1, 2);
            setBlurMode(2);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GPUImageLensBlurFilter imageLensBlurFilter = new GPUImageLensBlurFilter(getResources().getString(R.string.lens_blur_vertex_shader), getResources().getString(R.string.lens_blur_fragment_shader));
                    int degree = (int) blurView.getShapeAngle();
                    // The shape angle becomes 180 minus the angle and the top position is flipped
                    // to 1 minus top before they reach the shader.
                    imageLensBlurFilter.setTransform2(180 - degree, blurView.getShapeLeft(), 1 - blurView.getShapeTop(), blurView.getShapeScale(), blurView.getWidth(), blurView.getHeight());
                    float fradius = blurView.getShapeTransition() - 0.5f;
                    imageLensBlurFilter.setCircleRadius(fradius);
                    Bitmap bitmap = blurView.getBlurBitmap();
                    Matrix matrix = new Matrix();
                    // The blur bitmap is flipped vertically about its centre, to match the flipped
                    // top position above.
                    matrix.postScale(1, -1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    imageLensBlurFilter.setBitmap2(bitmap);
                    imageLensBlurFilter.setBitmap3(blurView.getShapeBitmap());
                    imageLensBlurFilter.setBlurMode(blurView.getBlurMode());
                    AsyncGPUFilter.executeAsyncFilter(originalBitmap, imageLensBlurFilter, new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap bitmap) {
                            blurBusy = false;
                            mainImageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }, 100);
        }
    }

    /**
     * Mode 1 sets transition 90 and blur 15; any other value picks mode 2 with transition 95 and
     * blur 35.
     */
    private void setBlurMode(float blurMode) {
        if (blurMode == 1) {
            blurView.setBlurMode(1);
            blurView.setTransitionPercent(90);
            blurView.setBlurPercent(15, originalBitmap);
        } else {
            blurView.setBlurMode(2);
            blurView.setTransitionPercent(95);
            blurView.setBlurPercent(35, originalBitmap);
        }
    }

    /**
     * clearAll first recycles the previous bitmaps and drops the filter, vignette and border
     * choices. The old blur view is then removed from the layout and a new, hidden one is added in
     * its place.
     */
    public void setPictureImageBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        clearAll();

        originalBitmap = bitmap;
        mainImageView.setImageBitmap(bitmap);
        backgroundView.setBackgroundColor(backgroundColor);

        // A new blurView replaces the previous one in CollageLayout on every call.
        if (blurView != null) {
            ((FrameLayout) findViewById(R.id.CollageLayout)).removeView(blurView);
        }
        blurView = new LensBlurView(getContext(), null);
        blurView.setVisibility(INVISIBLE);
        FrameLayout mCollLayout = (FrameLayout) findViewById(R.id.CollageLayout);
        // The blur view is fitted inside the layout's measured size, keeping the bitmap ratio.
        // Example: layout 1080x1080 and bitmap 2000x1000 give ratio 2 > 1, so the view is
        // 1080x540. Before the first measure both layout sizes are 0.
        int originW = originalBitmap.getWidth();
        int originH = originalBitmap.getHeight();
        float bitmapRate = (float) originW / (float) originH;
        float LayoutRate = (float) mCollLayout.getMeasuredWidth() / (float) mCollLayout.getMeasuredHeight();
        int width = mCollLayout.getMeasuredWidth();
        int height = mCollLayout.getMeasuredHeight();
        if (bitmapRate > LayoutRate) {
            width = mCollLayout.getMeasuredWidth();
            height = (int) (originH * ((float) mCollLayout.getMeasuredWidth() / (float) originW));
        } else {
            width = (int) (originW * ((float) mCollLayout.getMeasuredHeight() / (float) originH));
            height = mCollLayout.getMeasuredHeight();
        }
        blurView.setImageBitmap(originalBitmap);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCollLayout.addView(blurView, layoutParams);
    }

    /**
     * Replaces the source and keeps the zoom state; the previous source is neither recycled nor
     * filtered again.
     */
    public void setPictureImageBitmapWithStatKeep(Bitmap bitmap) {
        originalBitmap = bitmap;
        mainImageView.setImageBitmapWithStatKeep(bitmap);
    }

    /**
     * Handing in the bitmap already held does nothing. Otherwise the old bitmaps are recycled,
     * overlay mode is set again, and a filter pass runs if a filter, vignette or border is set; a
     * leak setting alone starts none.
     */
    public void setPictureImageBitmapWithAdjustEffect(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (originalBitmap == bitmap) {
            return;
        }
        mainImageView.setImageBitmap(null);

        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            processedBitmap.recycle();
            processedBitmap = null;
        }

        originalBitmap = bitmap;
        mainImageView.setImageBitmap(bitmap);
        if (isOverlay) {
            mainImageView.setIsOverlay(true);
        }
        if (borderRes != null ||
                filterRes != null ||
                vignetteRes != null) {
            applyFilters(null);
        }
    }

    /**
     * Drops the filter and vignette but keeps the border, and runs a pass only to draw that border
     * again.
     */
    public void setPictureImageBitmapWithEffect(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        filterRes = null;
        vignetteRes = null;
        mainImageView.setImageBitmap(null);


        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            processedBitmap.recycle();
            processedBitmap = null;
        }

        originalBitmap = bitmap;
        mainImageView.setImageBitmap(bitmap);

        if (borderRes != null) {
            shadowed = false;
            mosaicPending = false;
            applyFilters(null);
        }
    }

    /**
     * Loads the leak bitmap from the resource, lets the resource adjust it, then runs a pass with
     * every current choice.
     */
    public void setLeak(LeakRes filterApplier,
                        OnFilterFinishedListener listener) {
        if (filterApplier == null) {
            return;
        }
        leakFilter = filterApplier;
        leakBitmap = filterApplier.getLeakBitmap(context);
        leakBitmap = leakFilter.adjustLeakBitmap(leakBitmap);
        applyFilters(listener);
    }

    /**
     * Rotates the leak resource, then loads and adjusts its bitmap again before the pass.
     */
    public void setLeakRorate(float rotate, OnFilterFinishedListener imageLeakFilterFinishedListener) {
        if (leakFilter == null) {
            return;
        }
        leakFilter.rotate(rotate);
        leakBitmap = leakFilter.getLeakBitmap(context);
        leakBitmap = leakFilter.adjustLeakBitmap(leakBitmap);
        applyFilters(imageLeakFilterFinishedListener);
    }

    /**
     * Only the strength changes; the leak bitmap is reused as it is.
     */
    public void setLeakStrength(int alpha, OnFilterFinishedListener listener) {
        if (leakFilter == null) {
            return;
        }
        leakFilter.setStrength(alpha);
        applyFilters(listener);
    }

    /**
     * With the flag set, the colour is shown through the fade-in animation. Without it, a previous
     * bitmap background is detached and its bitmap recycled, and the colour is then set without
     * animation. backgroundColor also becomes the colour setPictureImageBitmap gives the
     * background view.
     */
    @Override
    public void setSquareColor(int paramInt, boolean paramBoolean) {
        backgroundColor = paramInt;
        if (paramBoolean) {
            setSquareBackground(new ColorDrawable(paramInt));
            return;
        } else {
            if (backgroundDrawable instanceof BitmapDrawable) {
                setBackgroudTop(null);
                recycleDrawableBitmap(backgroundDrawable);
            }
            backgroundDrawable = new ColorDrawable(paramInt);
        }
        setBackgroudTop(backgroundDrawable);
    }

    public void setRotateDegree(float degree) {
        if (mainImageView != null) {
            mainImageView.rotateToDegree(degree);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateBackgroundColor(int color) {
        // Starts from the stored backgroundColor and blends each ARGB channel on its own over 800
        // ms; the stored field is not updated here.
        ValueAnimator va = ObjectAnimator.ofInt(backgroundView, "backgroundColor", backgroundColor, color);
        va.setDuration(800);
        va.setEvaluator(new ArgbEvaluator());
        va.start();
    }

    public void setBackgroundTopColor(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            backgroundView.setBackgroundColor(color);
        } else {
            animateBackgroundColor(color);
        }
    }

    /**
     * Resets the picture view's zoom and position matrix.
     */
    public void setOrignial() {
        mainImageView.getImageBitmap();
        mainImageView.resetMatrix();
    }

    /**
     * Only stores the value; applyColorFilter must run to tint the background.
     */
    public void setHueValue(float hueValue) {
        this.hueValue = hueValue;
    }

    /**
     * Same composition as renderSquare onto a given canvas, but with separate x and y scales.
     * Example: canvas 1080x1350 and view 720x900 give 1.5 on both axes; the saved background
     * bounds are restored afterwards.
     */
    public void drawOnCanvas(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawColor(Color.WHITE);

        paint.setColorFilter(HueRotateUtil.createHueRotateFilter(hueValue));
        Rect rect = null;
        if (backgroundDrawable != null) {
            rect = backgroundDrawable.copyBounds();
            backgroundDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            backgroundDrawable.draw(canvas);
        }
        paint.reset();
        paint.setAntiAlias(true);
        Bitmap bitmap = mainImageView.getDisplayBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            Matrix matrix = new Matrix();
            matrix.set(mainImageView.getImageViewMatrix());
            float scaleW = canvas.getWidth() / (float) mainImageView.getWidth();
            float scaleH = canvas.getHeight() / (float) mainImageView.getHeight();
            matrix.postScale(scaleW, scaleH);
            canvas.drawBitmap(bitmap, matrix, paint);
            matrix.postScale(1 / scaleW, 1 / scaleH);

        }
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(rect);
        }
    }

    public void setSizeReversal(float x) {
        mainImageView.applyReversal(x);
    }

    public void setSizeRotation(float degrees) {
        mainImageView.applyRotation(degrees);
    }


    public void setSizeRotationEnable(boolean enabled) {
        mainImageView.setRotateEnabled(enabled);
    }

    /**
     * Zooms relative to the current scale, while applyScale in setScale is given the scale value
     * directly.
     */
    public void setTouchScale(float scale) {
        mainImageView.zoomBy(scale);
    }
}
