/*
 * Draws a TextDrawer's text by walking its string and its laid-out rects together. Each glyph is
 * placed inside its rect and drawn by the shadow drawer, the border drawer and the fill paint, in
 * that order. Its advance is merged into a rect for the current line, which drawUnderline uses
 * when a break or the end of the text closes the line.
 */
package org.obvivex.systext.handler;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import org.obvivex.systext.draw.TextDrawer;

/**
 * Draws a TextDrawer's text at its laid-out character rects: per glyph the shadow, then the
 * outline, then the fill (a left-to-right gradient over the text when the gradient is on), then
 * each line's underline in the drawer's underline style.
 */
public class DrawTextHandler {
    private final TextDrawer textDrawer;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawTextHandler(TextDrawer textDrawer) {
        this.textDrawer = textDrawer;
    }

    /**
     * @param factor scales the text about (x, y)
     */
    public void drawInCanvas(Canvas canvas, int x, int y, float factor) {
        Rect[] rects = textDrawer.getDrawTextRects();
        String text = textDrawer.getTextString();
        if (rects == null || text == null || text.length() == 0) {
            return;
        }
        Paint paint = textDrawer.getPaint();
        // The drawer's paint is shared, so its shader is saved here and put back at the end; a
        // gradient set below lasts only for this call.
        Shader oldShader = paint.getShader();
        Rect content = textDrawer.getTextContentRect();
        int[] gradient = textDrawer.getGradientColor();
        if (textDrawer.isShowTextGradient() && gradient != null && gradient.length > 1) {
            // The width is at least 1 so the gradient's two end points never meet for an empty
            // content rect. The gradient is set before the scale, which applies to it as well as
            // to the text.
            paint.setShader(new LinearGradient(x, 0, x + Math.max(1, content.width()), 0, gradient, null, Shader.TileMode.CLAMP));
        }
        canvas.save();
        canvas.scale(factor, factor, x, y);
        // rects skip the '\n' of a multi-line text, as computeDrawTextRects lays them out
        boolean skipNewLines = text.contains("\n") && !textDrawer.isIgnoreLine();
        Rect glyph = new Rect();
        Rect lineRect = null;
        int k = 0;
        // The loop also stops when the rects run out, so a text longer than its layout draws only
        // the laid-out characters.
        for (int i = 0; i < text.length() && k < rects.length; i++) {
            String c = String.valueOf(text.charAt(i));
            if (skipNewLines && text.charAt(i) == '\n') {
                drawUnderline(canvas, lineRect, x, y);
                lineRect = null;
                continue;
            }
            Rect r = rects[k++];
            paint.getTextBounds(c, 0, 1, glyph);
            // Moves the glyph so its bounds' top-left meets the rect's: with r.left 10, r.top 0
            // and bounds left 1, top -30, the glyph is drawn at x + 9 with its baseline at y + 30.
            float gx = x + r.left - glyph.left;
            float gy = y + r.top - glyph.top;
            textDrawer.shadowDrawer.drawText(canvas, c, gx, gy);
            textDrawer.borderDrawer.drawText(canvas, c, gx, gy);
            canvas.drawText(c, gx, gy, paint);
            // Left and right include x, but the bottom is the baseline minus y, so drawUnderline
            // adds y to the height only.
            Rect line = new Rect((int) gx, r.top, (int) (gx + paint.measureText(c)), (int) (gy - y));
            if (lineRect == null) {
                lineRect = line;
            } else {
                lineRect.union(line);
            }
        }
        drawUnderline(canvas, lineRect, x, y);
        canvas.restore();
        paint.setShader(oldShader);
    }

    /**
     * @param line the line's x range and, in its bottom, its baseline
     */
    private void drawUnderline(Canvas canvas, Rect line, int x, int y) {
        TextDrawer.UNDERLINES_STYLE style = textDrawer.getUnderlinesStyle();
        if (line == null || style == TextDrawer.UNDERLINES_STYLE.NONE) {
            return;
        }
        Paint paint = textDrawer.getPaint();
        // The stroke is a twentieth of the text size, at least 1. A 60 px text gives 3 px, so
        // dashes of 12 on and 6 off, and point-dashes of 12, 6, 3, 6.
        float stroke = Math.max(1, paint.getTextSize() / 20);
        // The solid fill colour is used even while a gradient is drawn, since only the shader
        // changes.
        linePaint.setColor(paint.getColor());
        linePaint.setStrokeWidth(stroke);
        // linePaint is reused, so a dash effect from an earlier line is cleared first.
        linePaint.setPathEffect(null);
        if (style == TextDrawer.UNDERLINES_STYLE.DASHED) {
            linePaint.setPathEffect(new DashPathEffect(new float[]{stroke * 4, stroke * 2}, 0));
        } else if (style == TextDrawer.UNDERLINES_STYLE.POINT_DASHED) {
            linePaint.setPathEffect(new DashPathEffect(new float[]{stroke * 4, stroke * 2, stroke, stroke * 2}, 0));
        }
        // Two strokes below the baseline; the double style adds a second line two strokes lower
        // still.
        float baseY = y + line.bottom + stroke * 2;
        canvas.drawLine(line.left, baseY, line.right, baseY, linePaint);
        if (style == TextDrawer.UNDERLINES_STYLE.DOUBLE) {
            canvas.drawLine(line.left, baseY + stroke * 2, line.right, baseY + stroke * 2, linePaint);
        }
    }
}
