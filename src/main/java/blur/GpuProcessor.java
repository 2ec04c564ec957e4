package blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import org.obvivex.lib.filter.gpu.AsyncGPUFilter;

/**
 * Renders the source's picture through its filter off screen, on the render thread, and copies
 * the result, fitted to width x height, into the bitmap given to setOutput.
 */
class GpuProcessor {

    private final int width;
    private final int height;
    private RenderSource source;
    private RenderSource.ProcessCallback callback;
    private Bitmap result;

    GpuProcessor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void setSource(RenderSource source) {
        this.source = source;
    }

    void processAsync(RenderSource.ProcessCallback callback) {
        this.callback = callback;
    }

    /** Runs the render now; the callback hears onSuccess or, when the GL fails, onFailure. */
    void start() {
        dropResult();
        try {
            Bitmap picture = source.getBitmap();
            if (picture == null || picture.isRecycled() || source.getFilter() == null) {
                throw new IllegalStateException("nothing to render");
            }
            Bitmap rendered = AsyncGPUFilter.filterBitmap(picture, source.getFilter());
            result = rendered.getWidth() == width && rendered.getHeight() == height
                    ? rendered : Bitmap.createScaledBitmap(rendered, width, height, true);
            if (result != rendered) {
                rendered.recycle();
            }
        } catch (RuntimeException e) {
            Log.w("GpuProcessor", "shape blur render failed", e);
        }
        if (callback != null) {
            if (result != null) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }

    /** Forgets the last result, so setOutput leaves its bitmap as it is. */
    void stopProcessing() {
        dropResult();
    }

    /** Copies the last successful render into output, scaled to its size; else does nothing. */
    void setOutput(Bitmap output) {
        if (result == null || output == null || output == result || output.isRecycled() || !output.isMutable()) {
            return;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        new Canvas(output).drawBitmap(result, null, new Rect(0, 0, output.getWidth(), output.getHeight()), paint);
    }

    void dispose() {
        dropResult();
        source = null;
        callback = null;
    }

    private void dropResult() {
        if (result != null && !result.isRecycled()) {
            result.recycle();
        }
        result = null;
    }
}
