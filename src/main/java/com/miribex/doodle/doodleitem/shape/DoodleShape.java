package com.miribex.doodle.doodleitem.shape;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.miribex.doodle.core.IDoodleItem;

import app.doodle.Doodle;
import app.doodle.DoodleItem;
import app.doodle.DoodleShape2;

/**
 * The shapes: free strokes (plain, dotted, glowing) and figures drawn from the first touch to the
 * last (arrow, line, circle, rectangle).
 */
public enum DoodleShape implements DoodleShape2 {
    HAND_WRITE, DOTTED_LINE, OUTER_GLOW, OUTER_GLOW_OUTER_COLOR, OUTER_GLOW_INNER_COLOR,
    DOTTED_LINE_GLOW, DOTTED_LINE_GLOW_OUTER_COLOR, DOTTED_LINE_GLOW_INNER_COLOR,
    ARROW, LINE, FILL_CIRCLE, HOLLOW_CIRCLE, FILL_RECT, HOLLOW_RECT;

    @Override
    public void config(DoodleItem item, Paint paint) {
        paint.setStyle(this == FILL_CIRCLE || this == FILL_RECT || this == ARROW
                ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        if (isDotted()) {
            float size = item instanceof IDoodleItem ? ((IDoodleItem) item).getSize() : paint.getStrokeWidth();
            paint.setPathEffect(new DashPathEffect(new float[]{size * 2, size * 2}, 0));
        }
    }

    @Override
    public void drawHelpers(Canvas canvas, Doodle doodle) {
        // Shapes draw no helper UI.
    }

    @Override
    public DoodleShape2 copy() {
        return this;
    }

    /**
     * True for the shapes drawn between the first and the last touch point rather than along the
     * finger's path.
     */
    public boolean isFigure() {
        return ordinal() >= ARROW.ordinal();
    }

    public boolean isDotted() {
        return this == DOTTED_LINE || this == DOTTED_LINE_GLOW || this == DOTTED_LINE_GLOW_OUTER_COLOR
                || this == DOTTED_LINE_GLOW_INNER_COLOR;
    }

    /**
     * True for the glowing strokes. OUTER_COLOR glows in the color around a white core, INNER_COLOR
     * the other way round, the others in the color alone.
     */
    public boolean isGlow() {
        return this != HAND_WRITE && this != DOTTED_LINE && !isFigure();
    }
}
