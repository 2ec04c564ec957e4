/*
 * Handles the renderer's messages on its background thread. A start message creates the GPU
 * processor once, from the source bitmap's size, and then queues a task with the same mode,
 * delayed by 600 ms when the delay flag is set. A task either runs the blur or outputs the blurred
 * bitmap directly, and then posts the result to the main thread. A stop message releases the
 * filter, source and processor, clears the listener and quits the thread.
 */
package blur;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RenderHandler extends Handler {

    static final int RENDER_START = 1;
    static final int RENDER_STOP = 2;
    static final int RENDER_TASK = 3;
    GpuProcessor processor;
    final BlurRenderer renderer;
     RenderHandler(BlurRenderer renderer, Looper looper) {
        super(looper);
        this.renderer = renderer;
    }

    private void release() {
        if (renderer.renderSource.getFilter() != null) {
            renderer.renderSource.getFilter().destroy();
        }
        if (renderer.renderSource != null) {
            renderer.renderSource.recycle();
        }
        if (processor != null) {
            processor.dispose();
        }
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        final boolean fullRender;
        int what = message.what;
        if (what != RENDER_START) {
            if (what != RENDER_STOP) {
                if (what == RENDER_TASK) {
                    // Mode 0 (ALL) runs the asynchronous blur; any other mode, such as 2, stops
                    // processing and outputs the existing blurred bitmap.
                    if (message.arg1 != 0) {
                        fullRender = false;
                    } else {
                        fullRender = true;
                    }
                    if (fullRender) {
                        processor.processAsync(new RenderCallback(this));
                        processor.start();
                    } else {
                        processor.stopProcessing();
                        processor.setOutput(renderer.blurredBitmap);
                    }
                    renderer.mainHandler.post(new ResultRunnable(this, fullRender));
                }
            } else {
                release();
                renderer.clearListener();
                renderer.renderThread.quitSafely();
            }
        } else {
            // The processor is built only once and then reused, so later setBitmaps calls don't
            // rebuild it with a new size.
            if (processor == null) {
                processor = new GpuProcessor(renderer.sourceBitmap.getWidth(), renderer.sourceBitmap.getHeight());
                processor.setSource(renderer.renderSource);
            }
            Message message1 = Message.obtain();
            message1.what = RENDER_TASK;
            message1.arg1 = message.arg1;
            renderer.renderHandler.sendMessageDelayed(message1, renderer.useDelay ? 600L : 0L);
        }
    }
}
