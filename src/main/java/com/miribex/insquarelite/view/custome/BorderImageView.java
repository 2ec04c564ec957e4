/*
 * Draws an optional rectangular stroke border over its image after normal ImageView drawing, using
 * a gray 2-pixel stroke by default and none until setShowBorder(true) is called.
 */
package com.miribex.insquarelite.view.custome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class BorderImageView extends ImageView {
    public BorderImageView(Context context) {
        super(context);
    }

    /**
     * Color, width and flag are package-visible fields that onDraw reads on every draw; the Paint
     * and RectF are reused rather than allocated per frame.
     */
    int borderColor = Color.GRAY;
    float borderWidth = 2;
    Paint borderPaint = new Paint();
    RectF borderRect = new RectF();
    boolean showBorder = false;

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the border is painted on top of it.
        super.onDraw(canvas);
        if (showBorder) {
            borderRect.left = borderWidth / 2;
            borderRect.top = borderWidth / 2;
            // The stroke is centred on the rectangle's edges. With width 100 and borderWidth 2 the
            // rect spans 1 to 99, so the stroke covers 0 to 100 and every line stays
            // inside the view.
            borderRect.right = getWidth() - borderWidth / 2;
            borderRect.bottom = getHeight() - borderWidth / 2;
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawRect(borderRect, borderPaint);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Does not call invalidate, so the change shows only on the view's next redraw.
     */
    public void setShowBorder(boolean show) {
        this.showBorder = show;
    }


    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
