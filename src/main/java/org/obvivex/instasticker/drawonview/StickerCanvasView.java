/*
 * Holds stickers in a list whose order is both the draw order and the hit-test order, with the
 * last one on top. A touch that starts on a sticker moves it to the end and selects it. One finger
 * then drags its transform, and a second finger switches to pinch mode, scaling and turning it
 * about the fingers' midpoint. onDraw draws every sticker, then a frame and a corner handle around
 * the selection; getResultBitmap draws the same stickers without them. Several list changes do not
 * redraw by themselves, while onStickerChanged and showStickers do.
 */
package org.obvivex.instasticker.drawonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.instasticker.core.Sticker;

/**
 * The sticker layer over the picture: draws its stickers in the order they were added, and lets
 * the user pick one, drag it, pinch it to scale and turn it, and press its corner button (the
 * call-back's editButtonClicked: edit a text again, delete a picture; with no call-back it is
 * deleted). getResultBitmap gives the layer without the selection frame.
 */
public class StickerCanvasView extends View {

    /**
     * Told what the user does with the stickers.
     */
    public interface StickerCallBack {
        void stickerSelected(Sticker sticker);

        void editButtonClicked();

        void noStickerSelected();
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker selected;
    private StickerCallBack callBack;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * At density 3 the handle radius is 36 px and the frame stroke 6 px, and touches within 54 px
     * of the corner hit the handle.
     */
    private final float handleRadius;
    private float lastX, lastY, lastDistance, lastAngle;
    /**
     * Set by a second finger and cleared only by the next ACTION_DOWN, so after a pinch the finger
     * left on screen no longer drags.
     */
    private boolean pinching;

    public StickerCanvasView(Context context) {
        this(context, null);
    }

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        framePaint.setStrokeWidth(handleRadius / 6);
    }

    /**
     * Starts an empty layer.
     */
    public void prepareCanvas() {
        stickers.clear();
        selected = null;
    }

    public void showStickers() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void setStickerCallBack(StickerCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Places the sticker by flip, then zoom, then move, and selects it.
     */
    public void addSticker(Sticker sticker, Matrix flip, Matrix move, Matrix zoom) {
        // The transform maps a point through flip first, then zoom, then move. With zoom scale 2
        // and move translate (100, 50), sticker point (10, 0) lands on (120, 50). The view is not
        // redrawn here.
        Matrix m = sticker.getTransform();
        m.set(flip);
        m.postConcat(zoom);
        m.postConcat(move);
        stickers.add(sticker);
        selected = sticker;
        if (callBack != null) {
            callBack.stickerSelected(sticker);
        }
    }

    public int getStickersCount() {
        return stickers.size();
    }

    public void removeSticker(Sticker sticker) {
        stickers.remove(sticker);
        if (selected == sticker) {
            selected = null;
        }
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        selected = null;
    }

    public void clearSelection() {
        selected = null;
    }

    public void onStickerChanged() {
        invalidate();
    }

    /**
     * The stickers drawn on a transparent bitmap of the view's size, with no frame.
     */
    public Bitmap getResultBitmap() {
        // Returns null when the view has no size yet or holds no stickers.
        if (getWidth() <= 0 || getHeight() <= 0 || stickers.isEmpty()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Turns on anti-aliasing and bitmap filtering for every draw on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        for (Sticker s : stickers) {
            s.drawInCanvas(canvas);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker s : stickers) {
            s.drawInCanvas(canvas);
        }
        if (selected != null && stickers.contains(selected)) {
            float[] c = corners(selected);
            framePaint.setColor(Color.WHITE);
            // Steps through pairs of coordinates; at i = 6 the % 8 wraps to c[0], c[1], drawing
            // from the bottom-left corner back to the start and closing the frame.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            framePaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, framePaint);
            framePaint.setColor(Color.WHITE);
            float d = handleRadius / 2;
            canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, framePaint);
            canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, framePaint);
        }
    }

    /**
     * Corners of the sticker on the canvas, clockwise from its top left.
     */
    private static float[] corners(Sticker s) {
        float w = s.getWidth(), h = s.getHeight();
        float[] c = {0, 0, w, 0, w, h, 0, h};
        s.getTransform().mapPoints(c);
        return c;
    }

    /**
     * The top-most sticker under the point, or null.
     */
    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker s = stickers.get(i);
            Matrix inverse = new Matrix();
            // A transform that cannot be inverted, such as one scaled to zero, makes its sticker
            // untouchable.
            if (!s.getTransform().invert(inverse)) {
                continue;
            }
            float[] p = {x, y};
            inverse.mapPoints(p);
            // Testing in the sticker's own coordinates follows its rotation and scale. A 200×100
            // sticker scaled by 2 at the origin maps touch (300, 150) to (150, 75), which is
            // inside.
            if (p[0] >= 0 && p[1] >= 0 && p[0] <= s.getWidth() && p[1] <= s.getHeight()) {
                return s;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pinching = false;
                if (selected != null) {
                    float[] c = corners(selected);
                    // The handle is checked before any sticker, so it wins even where another
                    // sticker lies under it.
                    if (Math.hypot(x - c[0], y - c[1]) <= handleRadius * 1.5) {
                        if (callBack != null) {
                            callBack.editButtonClicked();
                        } else {
                            removeSticker(selected);
                        }
                        selected = null;
                        invalidate();
                        return true;
                    }
                }
                selected = stickerAt(x, y);
                if (selected == null) {
                    if (callBack != null) {
                        callBack.noStickerSelected();
                    }
                    invalidate();
                    // Returning false on ACTION_DOWN declines the gesture, so this view receives
                    // no further events from it.
                    return false;
                }
                // Moving the picked sticker to the end puts it on top for both drawing and
                // hit-testing.
                stickers.remove(selected);
                stickers.add(selected);
                if (callBack != null) {
                    callBack.stickerSelected(selected);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; later fingers neither restart it nor
                // change the measured pair.
                if (event.getPointerCount() == 2) {
                    pinching = true;
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    break;
                }
                if (pinching && event.getPointerCount() >= 2) {
                    float d = distance(event), a = angle(event);
                    float mx = (event.getX(0) + event.getX(1)) / 2, my = (event.getY(0) + event.getY(1)) / 2;
                    // Fingers on the same point give a distance of 0, and skipping the scale then
                    // avoids dividing by it.
                    if (lastDistance > 0) {
                        selected.getTransform().postScale(d / lastDistance, d / lastDistance, mx, my);
                    }
                    // angle wraps at ±180°, so going from 170° to −170° gives a delta of −340°,
                    // which turns the sticker the same as +20°.
                    selected.getTransform().postRotate(a - lastAngle, mx, my);
                    lastDistance = d;
                    lastAngle = a;
                } else if (!pinching) {
                    // One-finger drags move by the change since the last event, so lastX and lastY
                    // must be updated each time.
                    selected.getTransform().postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                break;
        }
        invalidate();
        return true;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        // Screen y grows downward, so a positive angle is clockwise, matching the direction of
        // postRotate on screen.
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
