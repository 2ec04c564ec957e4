package blur;

import android.graphics.Bitmap;

import filter.Filter;

/** The picture and the filter that the shape-blur render draws it through. */
class RenderSource {

    /** Told by GpuProcessor whether its render succeeded. */
    interface ProcessCallback {
        void onSuccess();

        void onFailure();
    }

    private volatile Bitmap bitmap;
    private volatile Filter filter;

    RenderSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    Filter getFilter() {
        return filter;
    }

    void setFilter(Filter filter) {
        this.filter = filter;
    }

    /** Drops the picture; the caller owns it and recycles it. */
    void recycle() {
        bitmap = null;
    }
}
