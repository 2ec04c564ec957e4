package blur;

/**
 * Runs on the main thread. fullRender picks onRenderFinish with both bitmaps, otherwise
 * onRenderFallback with the blurred one.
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
                handler.renderer.listener.onRenderFinish(handler.renderer.sourceBitmap, handler.renderer.blurredBitmap);
            } else {
                handler.renderer.listener.onRenderFallback(handler.renderer.blurredBitmap);
            }
        }
    }
}
