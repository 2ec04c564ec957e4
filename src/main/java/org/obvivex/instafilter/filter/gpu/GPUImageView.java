package org.obvivex.instafilter.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.obvivex.instafilter.filter.OnPostFilteredListener;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.normal.GPUImageNoFilter;
import org.obvivex.lib.filter.gpu.AsyncGPUFilter;

/**
 * Shows an image through a GPU filter. Each render filters the image off screen
 * (AsyncGPUFilter) and shows the result, fitted in the view; renders asked for while one runs are
 * folded into one that starts when it ends, with the image and filter current then. The
 * "WithOutRender" setters change the state without a render: setImageWithOutRender shows the
 * image as it is.
 */
public class GPUImageView extends FrameLayout {

    private final ImageView imageView;
    private Bitmap image;
    private GPUImageFilter filter;
    private boolean rendering;
    private boolean renderPending;
    private boolean destroyed;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        filter = new GPUImageNoFilter();
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public void setImageWithOutRender(Bitmap bitmap) {
        image = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public void setFilterWithOutRender(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /** Filters the current image with the current filter and shows it; the identity filter shows the image as it is. */
    public void requestRender() {
        if (destroyed || image == null || image.isRecycled()) {
            return;
        }
        if (filter == null || filter instanceof GPUImageNoFilter) {
            imageView.setImageBitmap(image);
            return;
        }
        if (rendering) {
            renderPending = true;
            return;
        }
        rendering = true;
        final Bitmap source = image;
        final GPUImageFilter usedFilter = filter;
        AsyncGPUFilter.executeAsyncFilter(source, filter, new OnPostFilteredListener() {
            public void postFiltered(Bitmap bitmap) {
                rendering = false;
                if (destroyed) {
                    return;
                }
                if (source == image && usedFilter == filter) {
                    imageView.setImageBitmap(bitmap);
                }
                if (renderPending) {
                    renderPending = false;
                    requestRender();
                }
            }
        });
    }

    /** Stops rendering; later render requests do nothing. */
    public void destroy() {
        destroyed = true;
        renderPending = false;
    }
}
