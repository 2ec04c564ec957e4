package org.obvivex.systext.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws the outline ("side traces") of the text: each glyph stroked in its own colour and alpha
 * under the filled text. The stroke width is the size's share of its maximum times a fifth of the
 * text size.
 */
public class BorderDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showSideTraces = false;
    private float sideTraceSize = 0;
    private int max = 100;
    private int color = Color.BLACK;
    private int alpha = 255;

    public BorderDrawer() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void drawText(Canvas canvas, String text, float x, float y) {
        if (!showSideTraces || sideTraceSize <= 0) {
            return;
        }
        paint.setStrokeWidth(paint.getTextSize() / 5 * sideTraceSize / max);
        paint.setColor(color);
        paint.setAlpha(alpha);
        canvas.drawText(text, x, y, paint);
    }

    public float getSideTraceSize() {
        return sideTraceSize;
    }

    public boolean isShowSideTraces() {
        return showSideTraces;
    }

    public void setShowSideTraces(boolean showSideTraces) {
        this.showSideTraces = showSideTraces;
    }

    public void setSideTracesAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setSideTracesColor(int color) {
        this.color = color;
    }

    public void setSideTraceSize(float size, int max) {
        this.sideTraceSize = size;
        this.max = max > 0 ? max : 100;
    }

    public void setTextBold(boolean bold) {
        paint.setFakeBoldText(bold);
    }

    public void setTextItalic(float skewX) {
        paint.setTextSkewX(skewX);
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    public void setTextTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }
}
