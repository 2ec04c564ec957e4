package filters;

import android.graphics.Bitmap;

import org.obvivex.instafilter.filter.gpu.GPUFilterType;
import org.obvivex.sysresource.resource.WBImageRes;

/**
 * A filter in a filter list: an image resource that names its GPUFilterType and keeps the source
 * bitmap that its icon shows through the filter.
 */
public class FilterResource extends WBImageRes {

    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private Bitmap sourceBitmap;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
    }
}
