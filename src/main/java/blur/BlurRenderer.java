/*
 * Runs blur rendering on its own background thread: startRender queues a start message, the
 * handler on that thread prepares the processor and a render task, and the results return to the
 * listener on the main thread. The bitmaps, listener, mode and delay flag are fields that both
 * threads share. After stop the thread has quit, so the renderer does not render again.
 */
package blur;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.miribex.blurimage.selfgpu.BlurRenderType;

class BlurRenderer {
    Handler mainHandler = new Handler(Looper.getMainLooper());
    RenderSource renderSource;
    Bitmap blurredBitmap;
    Bitmap sourceBitmap;
    ShapeRenderer.RenderCallback listener;
    volatile boolean useDelay = false;
    /**
     * Sent as arg1 of each start message: 0 runs the full blur, and any other value, such as 2,
     * skips it.
     */
    private int renderMode = 0;
    private volatile BlurRenderType renderType;
    HandlerThread renderThread;
    Handler renderHandler;

    public BlurRenderer(RenderSource renderSource, Bitmap bitmap, Bitmap blurredBitmap) {
        this.renderSource = renderSource;
        renderType = BlurRenderType.ALL;
        this.sourceBitmap = bitmap;
        this.blurredBitmap = blurredBitmap;

        renderThread = new HandlerThread("handlerThread");
        renderThread.start();
        renderHandler = new RenderHandler(this, renderThread.getLooper());
    }

    final void clearListener() {
        listener = null;
    }

    /**
     * With reset false, a start message that has not been handled yet is dropped first, so rapid
     * calls collapse into one. In both cases onRenderStart fires on the caller's thread before the
     * new message is queued.
     */
    private void dispatchRender(boolean reset) {
        if (!reset) {
            ShapeRenderer.RenderCallback callback = this.listener;
            if (callback != null) {
                callback.onRenderStart();
            }
            renderHandler.removeMessages(RenderHandler.RENDER_START);
        } else {
            ShapeRenderer.RenderCallback callback = this.listener;
            if (callback != null) {
                callback.onRenderStart();
            }
        }
        int mode = this.renderMode;
        Message message = android.os.Message.obtain();
        message.what = RenderHandler.RENDER_START;
        message.arg1 = mode;
        renderHandler.sendMessage(message);
    }

    public void setBitmaps(Bitmap source, Bitmap result) {
        this.sourceBitmap = source;
        this.blurredBitmap = result;
    }

    /**
     * Only ALL (mode 0) and PART2 (mode 2) change the mode; any other type leaves it as it was.
     * The new mode takes effect from the next start message.
     */
    public void setRenderType(BlurRenderType type) {
        switch (type) {
            case ALL:
                this.renderMode = 0;
                return;
            case PART2:
                this.renderMode = 2;
                return;
            default:
                return;
        }
    }

    /**
     * Queued starts and tasks are dropped first, so no further render runs before the thread
     * releases its resources and quits.
     */
    public void stop() {
        renderHandler.removeMessages(RenderHandler.RENDER_START);
        renderHandler.removeMessages(RenderHandler.RENDER_TASK);

        // Shutdown the thread
        renderHandler.sendEmptyMessage(RenderHandler.RENDER_STOP);
    }

    /**
     * Unlike stop, this also drops a queued stop message and leaves the thread running.
     */
    public void cancelPending() {
        if (renderHandler != null) {
            renderHandler.removeMessages(RenderHandler.RENDER_START);
            renderHandler.removeMessages(RenderHandler.RENDER_STOP);
            renderHandler.removeMessages(RenderHandler.RENDER_TASK);
        }
    }

    public void startRender() {
         dispatchRender(false);
    }

    public void setUseDelay(boolean useDelay) {
        this.useDelay = useDelay;
    }

    public void setListener(ShapeRenderer.RenderCallback callback) {
        listener = callback;
    }
}
