package straw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import org.obvivex.syslayerselector.widget.pointer.TouchPointView;

/**
 * The square editor's colour straw: while active, the picture stops moving under the finger, the
 * pointer view (laid over the picture) shows, and wherever the finger goes on it the pointer
 * follows, filled with the colour of the picture under it, which becomes the square's background
 * colour.
 */
public class CameraOutput {

    /** The editor's side of the straw. */
    public interface Callback {
        /** The colour picked; override true fades it in, false sets it at once. */
        void setSquareColor(int color, boolean override);

        /** Locks (true) or frees the picture's own touch handling. */
        void setTouchLocked(Boolean locked);
    }

    private final TouchPointView pointView;
    private Callback colorListener;
    private Callback lockListener;
    private Bitmap bitmap;

    public CameraOutput(Context context, TouchPointView pointView) {
        this.pointView = pointView;
    }

    public void setListeners(Callback colorListener, Callback lockListener) {
        this.colorListener = colorListener;
        this.lockListener = lockListener;
    }

    /** The picture to pick from, drawn at the pointer view's size. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setActive(boolean active) {
        if (lockListener != null) {
            lockListener.setTouchLocked(active);
        }
        if (pointView == null) {
            return;
        }
        pointView.setVisibility(active ? View.VISIBLE : View.GONE);
        pointView.setOnTouchListener(active ? new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    pointView.setPointLocation(event.getX(), event.getY());
                    pick(event.getX(), event.getY(), v.getWidth(), v.getHeight());
                }
                return true;
            }
        } : null);
    }

    /** Picks the colour at (x, y) of a view of the given size, mapped onto the bitmap. */
    void pick(float x, float y, int viewWidth, int viewHeight) {
        if (bitmap == null || bitmap.isRecycled() || colorListener == null
                || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int px = (int) (x * bitmap.getWidth() / viewWidth);
        int py = (int) (y * bitmap.getHeight() / viewHeight);
        px = Math.max(0, Math.min(bitmap.getWidth() - 1, px));
        py = Math.max(0, Math.min(bitmap.getHeight() - 1, py));
        int color = bitmap.getPixel(px, py);
        pointView.setColor(color);
        colorListener.setSquareColor(color, false);
    }
}
