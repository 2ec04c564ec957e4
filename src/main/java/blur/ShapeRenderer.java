package blur;

import android.graphics.Bitmap;

import com.miribex.blurimage.selfgpu.BlurRenderType;

import filter.Filter;

/**
 * The shape-blur screen's renderer: draws the picture through a filter on its own render thread
 * (BlurRenderer) and reports to its RenderCallback on the main thread. It is built on three
 * bitmaps: the picture to draw, a copy kept as the unfiltered origin, and a mutable copy that
 * receives each render.
 */
public class ShapeRenderer {

    /** Hears the render's start and, on the main thread, its result. */
    public interface RenderCallback {
        void onRenderStart();

        /** A full render finished: the origin and the rendered picture. */
        void onRenderComplete(Bitmap outputBmp, Bitmap finalBitmap);

        /** No render ran; the picture last rendered stands. */
        void onBitmapReady(Bitmap bitmap);
    }

    private final RenderSource renderSource;
    private final BlurRenderer blurRenderer;

    public ShapeRenderer(Bitmap picture, Bitmap origin, Bitmap output) {
        renderSource = new RenderSource(picture);
        blurRenderer = new BlurRenderer(renderSource, origin, output);
    }

    public void setRenderCallback(RenderCallback callback) {
        blurRenderer.setListener(callback);
    }

    /** Drops the renders not yet started. */
    public void clear() {
        blurRenderer.cancelPending();
    }

    public void setBitmaps(Bitmap picture, Bitmap origin, Bitmap output) {
        renderSource.setBitmap(picture);
        blurRenderer.setBitmaps(origin, output);
    }

    /** Ends the render thread after freeing the filter. */
    public void stop() {
        blurRenderer.stop();
    }

    /** While busy (a slider moving), renders start 600 ms after they are asked for. */
    public void setBusy(boolean busy) {
        blurRenderer.setUseDelay(busy);
    }

    public Filter getFilter() {
        return renderSource.getFilter();
    }

    public void setFilter(Filter filter) {
        renderSource.setFilter(filter);
    }

    public void requestRender() {
        blurRenderer.startRender();
    }

    public void setRenderType(BlurRenderType renderType) {
        blurRenderer.setRenderType(renderType);
    }
}
