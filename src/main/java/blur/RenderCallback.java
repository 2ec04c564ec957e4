/*
 * Reports the outcome of an asynchronous blur: on success the processor outputs the blurred
 * bitmap, and on failure it falls back to the unblurred source bitmap.
 */
package blur;

class RenderCallback implements RenderSource.ProcessCallback {

    final RenderHandler handler;

    RenderCallback(RenderHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess() {
        handler.processor.setOutput(handler.renderer.blurredBitmap);
    }

    @Override
    public void onFailure() {
        handler.processor.setOutput(handler.renderer.sourceBitmap);
    }
}
