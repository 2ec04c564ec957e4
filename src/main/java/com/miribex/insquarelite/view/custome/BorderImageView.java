package com.miribex.insquarelite.view.custome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that can draw a stroked rectangle on top of its image.
 */
public class BorderImageView extends ImageView {
    public BorderImageView(Context context) {
        super(context);
    }

    int borderColor = Color.GRAY;
    float borderWidth = 2;
    Paint borderPaint = new Paint();
    RectF borderRect = new RectF();
    boolean showBorder = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder) {
            borderRect.left = 0;
            borderRect.top = 0;
            // The stroke is centred on the rectangle's edges. With width 100 and borderWidth 2 the
            // rect spans 0 to 98, so the stroke covers -1 to 99 and half of the left and top lines
            // falls outside the view.
            borderRect.right = getWidth() - borderWidth;
            borderRect.bottom = getHeight() - borderWidth;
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
     * This does not invalidate; the change appears on the next redraw.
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
