package common.lib.filter;

import android.content.Context;
import android.graphics.Bitmap;

import org.obvivex.instafilter.filter.OnPostFilteredListener;
import org.obvivex.instafilter.filter.gpu.GPUFilterFactory;
import org.obvivex.instafilter.filter.gpu.GPUFilterType;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.AsyncGPUFilter;
import org.obvivex.lib.filter.gpu.blend.GPUImageScreenBlendFilter;

/** Makes GPU filters by type and runs them over bitmaps, off screen. */
public class FilterApplier {

    public static GPUImageFilter createFilter(Context context, GPUFilterType type) {
        return GPUFilterFactory.createFilterForType(context, type);
    }

    /** A filter of type; a blend type takes bitmap as the image it blends in. */
    public static GPUImageFilter createFilter(Context context, GPUFilterType type, Bitmap bitmap) {
        GPUImageFilter filter = GPUFilterFactory.createFilterForType(context, type);
        if (filter instanceof GPUImageScreenBlendFilter) {
            ((GPUImageScreenBlendFilter) filter).setBitmap(bitmap);
        }
        return filter;
    }

    /** Filters bitmap on the filter thread; the listener gets the result on the main thread. */
    public static void applyFilter(Bitmap bitmap, GPUImageFilter filter, OnPostFilteredListener listener) {
        AsyncGPUFilter.executeAsyncFilter(bitmap, filter, listener);
    }

    public static void applyFilterAsync(Bitmap bitmap, GPUImageFilter filter, OnPostFilteredListener listener) {
        AsyncGPUFilter.executeAsyncFilter(bitmap, filter, listener);
    }

    public static void filterBitmap(Bitmap bitmap, GPUImageFilter filter, OnPostFilteredListener listener) {
        AsyncGPUFilter.executeAsyncFilter(bitmap, filter, listener);
    }

    /**
     * Filters bitmap on the calling thread and returns the result, recycling the input when
     * recycleSource is set. Throws IllegalStateException when the GL cannot run the filter.
     */
    public static Bitmap filterBitmap(Bitmap bitmap, GPUImageFilter filter, boolean recycleSource) {
        Bitmap result = AsyncGPUFilter.filterBitmap(bitmap, filter);
        if (recycleSource && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Filters bitmap on the calling thread by a filter type at full strength; no type, or
     * NOFILTER, returns bitmap itself.
     */
    public static Bitmap applyFilterConfig(Context context, Bitmap bitmap, GPUFilterType type) {
        if (type == null || type == GPUFilterType.NOFILTER) {
            return bitmap;
        }
        return filterBitmap(bitmap, createFilter(context, type), false);
    }
}
