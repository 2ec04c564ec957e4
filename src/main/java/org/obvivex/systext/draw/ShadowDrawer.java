/*
 * Draws one glyph at a time as a shadow copy with a paint of its own. Colour, alpha and blur are
 * applied on every drawText call. The text settings must be kept in step with the fill paint by
 * the caller, so the copy has the same shape. Nothing is drawn until setShowShadow(true).
 */
package org.obvivex.systext.draw;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws the text's drop shadow: each glyph again in the shadow colour, moved by the shadow size
 * along the shadow angle (degrees, 0 pointing right, growing clockwise) and blurred by the blur
 * radius. The size starts at the constructor's offset.
 */
public class ShadowDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showShadow = false;
    private int color = Color.BLACK;
    private int alpha = 255;
    private int angle = 45;
    private int blur = 0;
    private float size;

    /**
     * Only the length of (dx, dy) is kept, not its direction: (3, 4) gives a size of 5, drawn
     * along the default 45 degree angle.
     */
    public ShadowDrawer(int dx, int dy) {
        size = (float) Math.hypot(dx, dy);
    }

    public void drawText(Canvas canvas, String text, float x, float y) {
        if (!showShadow) {
            return;
        }
        paint.setColor(color);
        // Set after the colour, because setColor also sets the paint's alpha from the colour; this
        // way the alpha field wins over the swatch's own alpha.
        paint.setAlpha(alpha);
        // A blur of 0 clears any filter left from an earlier call; a new filter is made on each
        // draw.
        paint.setMaskFilter(blur > 0 ? new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL) : null);
        // Screen y grows downward, so positive angles turn clockwise: at 45 degrees and size 5 the
        // shadow moves about 3.54 px right and 3.54 px down.
        double rad = Math.toRadians(angle);
        canvas.drawText(text, x + (float) (Math.cos(rad) * size), y + (float) (Math.sin(rad) * size), paint);
    }

    public boolean isShowShadow() {
        return showShadow;
    }

    public void setShowShadow(boolean show) {
        this.showShadow = show;
    }

    public void setPaintShadowAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setPaintShadowAngle(int angle) {
        this.angle = angle;
    }

    public void setPaintShadowBlur(int blur) {
        this.blur = blur;
    }

    public void setPaintShadowColor(int color) {
        this.color = color;
    }

    public void setPaintShadowSize(float size) {
        this.size = size;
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
