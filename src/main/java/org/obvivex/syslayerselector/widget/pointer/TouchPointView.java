package org.obvivex.syslayerselector.widget.pointer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The colour picker's pointer: a ring drawn where the finger is, filled with the colour picked
 * there, shown over the photo while the picker is on.
 */
public class TouchPointView extends View {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float pointX = -1;
    private float pointY = -1;
    private int color = Color.WHITE;

    public TouchPointView(Context context) {
        this(context, null);
    }

    public TouchPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        ring.setColor(Color.WHITE);
        ring.setShadowLayer(2, 0, 0, Color.BLACK);
    }

    /** Moves the pointer to (x, y), in this view's coordinates. */
    public void setPointLocation(float x, float y) {
        pointX = x;
        pointY = y;
        invalidate();
    }

    /** The colour shown inside the ring: the one under the pointer. */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pointX < 0 || pointY < 0) {
            return;
        }
        float radius = 20 * getResources().getDisplayMetrics().density;
        fill.setColor(color);
        canvas.drawCircle(pointX, pointY, radius, fill);
        canvas.drawCircle(pointX, pointY, radius, ring);
    }
}
