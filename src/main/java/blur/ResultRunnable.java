package blur;

/**
 * Runs on the main thread. fullRender picks onRenderComplete with both bitmaps, otherwise
 * onBitmapReady with the blurred one.
 */
class ResultRunnable implements Runnable {

    final RenderHandler handler;
    final boolean fullRender;

    ResultRunnable(RenderHandler handler, boolean fullRender) {
        this.handler = handler;
        this.fullRender = fullRender;
    }

    @Override
    public void run() {
        if (handler.renderer.listener != null) {
            if (fullRender) {
                handler.renderer.listener.onRenderComplete(handler.renderer.sourceBitmap, handler.renderer.blurredBitmap);
            } else {
                handler.renderer.listener.onBitmapReady(handler.renderer.blurredBitmap);
            }
        }
    }
}
