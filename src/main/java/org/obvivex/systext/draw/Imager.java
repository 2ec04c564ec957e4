/*
 * Lays out and draws up to five background pictures around a TextDrawer's text rect. Slots are
 * indexed by the side constants, and null slots are skipped. updateData places each part from the
 * drawer's current text rect and keeps the union of their bounds as imageContentRect, or a copy of
 * the text rect when there are none. drawInCanvas then draws every part shifted by the given
 * origin with the one shared alpha. updateData must be called again whenever the text rect
 * changes, since the bounds are only worked out there.
 */
package org.obvivex.systext.draw;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The background pictures of a TextDrawer: one stretched over the text, grown by its padding, and
 * one beside each side of it, as wide (left, right) or as high (top, bottom) as the picture is,
 * or as the text is high when the picture has no size of its own. All share one alpha.
 */
public class Imager {
    private static final int STRETCH = 0, LEFT = 1, TOP = 2, RIGHT = 3, BOTTOM = 4;

    private final TextDrawer textDrawer;
    /**
     * Array index is the side constant, so each side holds at most one picture; a new set replaces
     * all five.
     */
    private final ImagerDrawable[] parts = new ImagerDrawable[5];
    private int alpha = 255;
    private Rect imageContentRect = new Rect();

    public Imager(TextDrawer textDrawer) {
        this.textDrawer = textDrawer;
    }

    public void setImagerDrawable(StretchDrawable stretch, LeftDrawable left, TopDrawable top, RightDrawable right, BottomDrawable bottom) {
        parts[STRETCH] = stretch;
        parts[LEFT] = left;
        parts[TOP] = top;
        parts[RIGHT] = right;
        parts[BOTTOM] = bottom;
        updateData();
    }

    public void cleanImagerDrawable() {
        for (int i = 0; i < parts.length; i++) {
            parts[i] = null;
        }
        updateData();
    }

    /**
     * Places every part around the drawer's current text rect.
     */
    public void updateData() {
        Rect text = textDrawer.getTextContentRect();
        Rect union = null;
        for (ImagerDrawable part : parts) {
            if (part == null) {
                continue;
            }
            part.layout(text);
            if (union == null) {
                union = new Rect(part.bounds);
            } else {
                union.union(part.bounds);
            }
        }
        // A new Rect each time, so a rect returned earlier by getImageContentRect is not changed
        // by later layouts.
        imageContentRect = union == null ? new Rect(text) : union;
    }

    public void drawInCanvas(Canvas canvas, int x, int y) {
        for (ImagerDrawable part : parts) {
            if (part == null) {
                continue;
            }
            // A copy is shifted, so the stored bounds stay relative to the text and a later draw
            // at another origin starts from them again.
            Rect r = new Rect(part.bounds);
            r.offset(x, y);
            // The bounds and alpha are set on the drawable itself on each draw, so one drawable
            // shared elsewhere takes these values too.
            part.drawable.setBounds(r);
            part.drawable.setAlpha(alpha);
            part.drawable.draw(canvas);
        }
    }

    public Rect getImageContentRect() {
        return imageContentRect;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * A picture and its padding: how far each of its edges lies from the text's edge (negative
     * left and top, positive right and bottom, grow it).
     */
    public static class ImagerDrawable {
        private final int side;
        protected final Drawable drawable;
        protected final Rect padding;
        private final Rect bounds = new Rect();

        ImagerDrawable(int side, TextDrawer textDrawer, Drawable drawable, Rect padding) {
            this.side = side;
            this.drawable = drawable;
            this.padding = padding == null ? new Rect() : padding;
        }

        /**
         * Example: text rect (10,20,110,60), padding (-5,-4,5,4) and a LEFT picture 30 wide give
         * bounds (-25,16,5,64). Without an intrinsic width, w is the text height, 40 here, giving
         * (-35,16,5,64).
         */
        void layout(Rect t) {
            Rect p = padding;
            // Both fallbacks use the text height, so a picture of no size of its own gets a square
            // span beside the text.
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : t.height();
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : t.height();
            switch (side) {
                case LEFT:
                    bounds.set(t.left + p.left - w, t.top + p.top, t.left + p.left, t.bottom + p.bottom);
                    break;
                case RIGHT:
                    bounds.set(t.right + p.right, t.top + p.top, t.right + p.right + w, t.bottom + p.bottom);
                    break;
                case TOP:
                    bounds.set(t.left + p.left, t.top + p.top - h, t.right + p.right, t.top + p.top);
                    break;
                case BOTTOM:
                    bounds.set(t.left + p.left, t.bottom + p.bottom, t.right + p.right, t.bottom + p.bottom + h);
                    break;
                default:
                    bounds.set(t.left + p.left, t.top + p.top, t.right + p.right, t.bottom + p.bottom);
            }
        }
    }

    public static class StretchDrawable extends ImagerDrawable {
        public StretchDrawable(TextDrawer textDrawer, Drawable drawable, Rect padding) {
            super(STRETCH, textDrawer, drawable, padding);
        }
    }

    public static class LeftDrawable extends ImagerDrawable {
        public LeftDrawable(TextDrawer textDrawer, Drawable drawable, Rect padding) {
            super(LEFT, textDrawer, drawable, padding);
        }
    }

    public static class TopDrawable extends ImagerDrawable {
        public TopDrawable(TextDrawer textDrawer, Drawable drawable, Rect padding) {
            super(TOP, textDrawer, drawable, padding);
        }
    }

    public static class RightDrawable extends ImagerDrawable {
        public RightDrawable(TextDrawer textDrawer, Drawable drawable, Rect padding) {
            super(RIGHT, textDrawer, drawable, padding);
        }
    }

    public static class BottomDrawable extends ImagerDrawable {
        public BottomDrawable(TextDrawer textDrawer, Drawable drawable, Rect padding) {
            super(BOTTOM, textDrawer, drawable, padding);
        }
    }
}
