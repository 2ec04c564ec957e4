/*
 * Applies a chain of optional edits to a bitmap on a new thread and posts the final bitmap to a
 * listener through a Handler. process creates an instance, setup stores the inputs, and runFilters
 * starts the worker. Steps run in a fixed order: GPU filter, screen blend weighted by the mix
 * percent, sticker filter config, mask, then border. Each step takes the bitmap the previous one
 * left in result. Bitmaps made along the way are recycled once superseded, never the caller's
 * source. Success and caught exceptions both end in a single post.
 */
package app.photo.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;

import org.obvivex.instafilter.filter.OnPostFilteredListener;
import org.obvivex.instafilter.filter.gpu.GPUFilterType;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.normal.GPUImageNoFilter;
import org.obvivex.sysresource.resource.WBRes;

import com.bramerel.suit.square.widget.border.BorderFactory;
import com.bramerel.suit.square.widget.border.BorderInfo;
import com.bramerel.suit.square.widget.border.BorderRes;

import leak.LeakEffect;

import common.lib.filter.FilterApplier;
import imageutil.MaskUtil;

import filters.FilterResource;
import resource.MaskResource;

public class ImageFilterProcessor {

    private Context context;
    private Bitmap source;
    private WBRes stickerRes;
    private WBRes borderRes;
    private WBRes maskRes;
    // 用来标示滤镜的混合模式图像
    private Bitmap blendBitmap;

    private LeakEffect mixParam;
    private GPUImageFilter filter;
    private Paint paint;
    private OnPostFilteredListener listener;

    /**
     * Shared between the worker, which replaces it after each step, and the posted runnable that
     * delivers it.
     */
    Bitmap result = null;

    public static void process(Context context, Bitmap source,
                               WBRes stickerRes,
                               WBRes maskRes,
                               WBRes bRes,
                               Bitmap mBlendBitmap,LeakEffect mixParam,
                               GPUImageFilter aFilter,
                               OnPostFilteredListener listener) {
        ImageFilterProcessor processor = new ImageFilterProcessor();
        processor.setup(context, source, stickerRes, maskRes, bRes, mBlendBitmap,mixParam, aFilter, listener);
        processor.runFilters();
    }

    public void runFilters() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Begins as source so later steps can avoid recycling the caller's bitmap; a
                    // null source skips every step and null is delivered.
                    result = source;
                    if (source == null) {
                    } else {
                        // Without a real filter no GPU pass runs and result is still source
                        // itself.
                        if (filter != null && !(filter instanceof GPUImageNoFilter)) {
                            result = FilterApplier.filterBitmap(source,
                                    filter, false);
                        }

                        // A null or recycled blend bitmap skips the screen blend.
                        if (blendBitmap != null && !blendBitmap.isRecycled()) {
                            GPUImageFilter lmf = FilterApplier.createFilter(context, GPUFilterType.BLEND_SCREEN,
                                    blendBitmap);
                            // Converts the percent to a 0..1 mix, e.g. 40 gives 0.4; mixParam must
                            // be non-null when a usable blend bitmap is given, or the exception
                            // ends the chain and source is delivered.
                            lmf.setMix(mixParam.getMixPercent() / 100.0f);
                            Bitmap newBitmap = FilterApplier.filterBitmap(result, lmf, false);
                            // Frees the previous intermediate only if it is not source and not the
                            // object just returned; the same test guards the sticker and mask
                            // steps.
                            if (result != source && result != newBitmap) {
                                result.recycle();
                            }
                            result = newBitmap;
                        }

                        if (stickerRes != null) {
                            FilterResource sticker = (FilterResource) stickerRes;
                            Bitmap newBitmap = FilterApplier.applyFilterConfig(context,
                                    result, sticker.getFilterType());
                            if (result != source && result != newBitmap) {
                                result.recycle();
                            }
                            result = newBitmap;
                        }
                        if (maskRes != null) {
                            MaskResource mask = (MaskResource) maskRes;
                            Bitmap newBitmap = MaskUtil.applyMask(context,
                                    result, mask.getMask());
                            if (result != source && result != newBitmap) {
                                result.recycle();
                            }
                            result = newBitmap;
                        }
                        if (borderRes != null) {
                            BorderRes b = (BorderRes) borderRes;
                            // Border names "b00" and "ori" skip the border step.
                            if (!"b00".equals(b.getName()) && !"ori".equals(b.getName())) {
                                BorderInfo r = BorderFactory.createBorder(context, result.getWidth(), result.getHeight(), b);
                                int l, rr, t, d;
                                l = r.getLeftInset();
                                rr = r.getRightInset();
                                t = r.getTopInset();
                                d = r.getBottomInset();
                                // Photo rectangle inside the border; e.g. a 600x600 result with
                                // all insets 30 gives Rect(30, 30, 570, 570).
                                Rect re = new Rect(l,
                                        t,
                                        result.getWidth() - rr,
                                        result.getHeight() - d);
                                Bitmap borderBitmap = r.getBitmap();

                                PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
                                        Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
                                Paint PaintMask = new Paint();
                                // The border art is scaled to the result's size so the insets
                                // match the rectangle, and the original art is recycled right
                                // after.
                                Bitmap bmp = Bitmap.createScaledBitmap(borderBitmap,
                                        result.getWidth(), result.getHeight(), false);
                                borderBitmap.recycle();
                                borderBitmap = bmp;
                                Canvas canvas = new Canvas(borderBitmap);
                                canvas.setDrawFilter(pfd);
                                PaintMask.setAntiAlias(true);
                                PaintMask.setDither(true);
                                PaintMask.setFilterBitmap(true);
                                // With DST_ATOP the border's opaque pixels stay above the photo,
                                // which shows only where the border is transparent within the
                                // rectangle.
                                PaintMask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                                canvas.drawBitmap(result, null, re, PaintMask);
                                // The photo now lives in the border bitmap, so an intermediate can
                                // be recycled; the caller's source is kept.
                                if (result != source) {
                                    result.recycle();
                                }
                                result = borderBitmap;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure hands back the original source. Errors are not caught, so the
                    // listener is not called for them.
                    result = source;
                }
                // The result reaches the listener on the handler's thread.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.postFiltered(result);
                        }
                    }
                });
            }
        }).start();

    }

    public ImageFilterProcessor() {

    }

    /**
     * Bound to the looper of the thread that constructs the processor; constructing on a thread
     * without a looper throws.
     */
    private final Handler handler = new Handler();

    /**
     * Must be called before runFilters; it only copies references and prepares a paint.
     */
    public void setup(Context context,
                      Bitmap source,
                      WBRes stickerRes,
                      WBRes maskRes,
                      WBRes bRes,
                      Bitmap mBlendBitmap,
                      LeakEffect mixParam,
                      GPUImageFilter aFilter,
                      OnPostFilteredListener listener) {
        this.context = context;
        this.source = source;


        this.stickerRes = stickerRes;
        this.maskRes = maskRes;
        this.borderRes = bRes;
        this.blendBitmap = mBlendBitmap;
        this.mixParam=mixParam;
        this.filter = aFilter;
        this.listener = listener;
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    }

}
