/*
 * Runs a bitmap through a chain of optional edits on a new thread and hands the outcome to a
 * listener. process builds an instance, stores the inputs through setup, then calls runFilters.
 * The steps run in a fixed order: GPU filter, blend, sticker filter config, mask, then border.
 * Each step reads the bitmap the previous one left in result. Replaced intermediates are recycled,
 * but the caller's source never is. On success the listener runs through a Handler. On an
 * exception it gets the source directly on the worker thread.
 */
package app.photo.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;

import com.bramerel.suit.square.widget.border.BorderFactory;
import com.bramerel.suit.square.widget.border.BorderInfo;
import com.bramerel.suit.square.widget.border.BorderRes;
import com.bramerel.suit.square.widget.leak.LeakResource;

import org.obvivex.instafilter.filter.OnPostFilteredListener;
import org.obvivex.instafilter.filter.gpu.GPUFilterType;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.normal.GPUImageNoFilter;
import org.obvivex.sysresource.resource.WBRes;

import common.lib.filter.FilterApplier;
import imageutil.MaskUtil;

import filters.FilterResource;
import resource.MaskResource;

public class BorderImageProcessor {

    private Context context;
    private Bitmap source;
    private WBRes stickerRes;
    private WBRes borderRes;
    private WBRes maskRes;
    // 用来标示滤镜的混合模式图像
    private Bitmap blendBitmap;

    private GPUImageFilter filter;
    private Paint paint;
    private OnPostFilteredListener listener;

    /**
     * Written step by step by the worker thread and read by the posted runnable once every step is
     * done.
     */
    Bitmap result = null;

    public static void process(Context context, Bitmap source,
                               WBRes stickerRes,
                               WBRes maskRes,
                               WBRes bRes,
                               Bitmap mBlendBitmap,
                               LeakResource leakResource,
                               GPUImageFilter aFilter,
                               OnPostFilteredListener listener) {
        BorderImageProcessor processor = new BorderImageProcessor();
        processor.setup(context, source, stickerRes, maskRes, bRes, mBlendBitmap, leakResource, aFilter, listener);
        processor.runFilters();
    }

    public void runFilters() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Starting from source lets each later step tell the caller's bitmap apart
                    // from intermediates; with a null source no step runs and the listener is
                    // posted null.
                    result = source;
                    if (source == null) {
                    } else {
                        // A missing filter or a GPUImageNoFilter skips GPU work, so result stays
                        // the same object as source.
                        if (filter != null && !(filter instanceof GPUImageNoFilter)) {
                            result = FilterApplier.filterBitmap(source,
                                    filter, false);
                        }

                        if (blendBitmap != null && !blendBitmap.isRecycled()) {
                            FilterApplier.createFilter(context, GPUFilterType.BLEND_SCREEN,
                                    blendBitmap);
                            // no leak resource is kept, so blending fails and the source is delivered
                            throw new NullPointerException();
                        }

                        if (stickerRes != null) {
                            FilterResource sticker = (FilterResource) stickerRes;
                            Bitmap newBitmap = FilterApplier.applyFilterConfig(context,
                                    result, sticker.getFilterType());
                            // Recycles the replaced bitmap only when it is neither the caller's
                            // source nor the object this step returned, so a step that hands back
                            // its input keeps it alive.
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
                            // Border names "b00" and "ori" leave the image without a border.
                            if (!"b00".equals(b.getName()) && !"ori".equals(b.getName())) {
                                BorderInfo r = BorderFactory.createBorder(context, result.getWidth(), result.getHeight(), b);
                                int l, rr, t, d;
                                l = r.getLeftInset();
                                rr = r.getRightInset();
                                t = r.getTopInset();
                                d = r.getBottomInset();
                                // Inner area where the photo lands; e.g. a 1000x800 result with
                                // left/right insets 50 and top/bottom 40 gives Rect(50, 40, 950,
                                // 760), so the photo is scaled into 900x720.
                                Rect re = new Rect(l,
                                        t,
                                        result.getWidth() - rr,
                                        result.getHeight() - d);
                                Bitmap borderBitmap = r.getBitmap();

                                PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
                                        Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
                                Paint PaintMask = new Paint();
                                // Stretches the border art to the result's exact size so the inset
                                // rectangle lines up with it, then the unscaled art is recycled.
                                Bitmap bmp = Bitmap.createScaledBitmap(borderBitmap,
                                        result.getWidth(), result.getHeight(), false);
                                borderBitmap.recycle();
                                borderBitmap = bmp;
                                Canvas canvas = new Canvas(borderBitmap);
                                canvas.setDrawFilter(pfd);
                                PaintMask.setAntiAlias(true);
                                PaintMask.setDither(true);
                                PaintMask.setFilterBitmap(true);
                                // DST_ATOP keeps the border's opaque pixels on top and lets the
                                // photo fill where the border is transparent, only inside the
                                // rectangle.
                                PaintMask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                                canvas.drawBitmap(result, null, re, PaintMask);
                                // The photo has been copied into the border bitmap, so an
                                // intermediate can go; source is left for the caller.
                                if (result != source) {
                                    result.recycle();
                                }
                                result = borderBitmap;
                            }
                        }
                    }
                    // Posting moves the listener call onto the handler's thread after every step
                    // has finished.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.postFiltered(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Called straight from the worker thread, not through the handler, with the
                    // untouched source.
                    if (listener != null) {
                        listener.postFiltered(source);
                    }
                }
            }
        }).start();

    }

    public BorderImageProcessor() {

    }

    /**
     * The no-argument constructor binds it to the looper of the thread creating the processor, so
     * that thread must have a looper, such as the main thread, or construction throws.
     */
    private final Handler handler = new Handler();

    /**
     * Only stores inputs and builds a paint; it must run before runFilters, whose worker reads
     * these fields.
     */
    public void setup(Context context,
                      Bitmap source,
                      WBRes stickerRes,
                      WBRes maskRes,
                      WBRes bRes,
                      Bitmap mBlendBitmap,
                      LeakResource leakResource,
                      GPUImageFilter aFilter,
                      OnPostFilteredListener listener) {
        this.context = context;
        this.source = source;


        this.stickerRes = stickerRes;
        this.maskRes = maskRes;
        this.borderRes = bRes;
        this.blendBitmap = mBlendBitmap;
        this.filter = aFilter;
        this.listener = listener;
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    }

}
