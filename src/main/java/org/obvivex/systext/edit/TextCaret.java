/*
 * Keeps a caret line for a TextFixedView in step with its selection and blinks it. changeSelection
 * turns a text index into caretRect from the view's laid-out character rects, and iniCaret repeats
 * that with the last offset once the view knows its size. onDrawCaret draws the stored line when
 * the view paints. Blinking is a runnable on the main looper that flips visible and posts itself
 * again while blinking is set; stopShowCaret clears the flag and any pending post.
 */
package org.obvivex.systext.edit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

/**
 * The blinking caret of a TextFixedView: a thin bar one line high after the character before the
 * selection, or at the start of its line, shown and hidden every half second while blinking.
 */
public class TextCaret {
    private static final long BLINK_MS = 500;

    private final TextFixedView view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RectF caretRect = new RectF();
    private boolean showCaretFlag = true;
    private boolean visible = true;
    private boolean blinking = false;
    private float offsetY;

    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            visible = !visible;
            view.invalidate();
            if (blinking) {
                handler.postDelayed(this, BLINK_MS);
            }
        }
    };

    public TextCaret(TextFixedView view) {
        this.view = view;
        paint.setColor(0xffffffff);
    }

    /**
     * The stroke is width/300 but never under 2 px: a 1080 px wide view gives 3.6 px.
     */
    public void iniCaret(int width, int height) {
        paint.setStrokeWidth(Math.max(2, width / 300f));
        changeSelection(view.getSelectionEnd(), offsetY);
    }

    public void startShowCaret() {
        // The guard keeps a second start from posting a second runnable, which would flip the
        // caret twice per period.
        if (!blinking) {
            blinking = true;
            handler.postDelayed(blink, BLINK_MS);
        }
    }

    public void stopShowCaret() {
        blinking = false;
        handler.removeCallbacks(blink);
    }

    /**
     * Moves the caret after the index-th character of the drawer's text; offsetY is the shift of
     * the drawn text.
     */
    public void changeSelection(int index, float offsetY) {
        this.offsetY = offsetY;
        RectF proper = view.getProperRect();
        if (proper == null || view.getTextDrawer() == null) {
            return;
        }
        String text = view.getTextString();
        Rect[] rects = view.getDrawTextRects();
        // Clamped, so an index past the end puts the caret after the last character.
        index = Math.max(0, Math.min(index, text.length()));
        int line = 0, k = 0;
        // When the drawer ignores line breaks, a '\n' counts as an ordinary laid-out character.
        boolean multiLine = text.contains("\n") && !view.getTextDrawer().isIgnoreLine();
        // The rects skip the breaks of a multi-line text, so k counts only laid-out characters and
        // indexes rects, while line counts breaks: for "ab\ncd" and index 4, line is 1 and k is 3.
        for (int i = 0; i < index; i++) {
            if (multiLine && text.charAt(i) == '\n') {
                line++;
            } else {
                k++;
            }
        }
        Paint textPaint = view.getTextPaint();
        float lineHeight = textPaint.getFontSpacing() + view.getLineSpaceOffset();
        float x;
        // At index 0 or after a break, the caret sits on the left edge of the next character
        // (index 3 above gives rects[2].left). Otherwise it sits on the right edge of the
        // character before it (index 4 gives rects[2].right, after 'c').
        boolean lineStart = index == 0 || (multiLine && text.charAt(index - 1) == '\n');
        if (rects == null || rects.length == 0) {
            x = 0;
        } else if (lineStart) {
            x = k < rects.length ? rects[k].left : 0;
        } else {
            x = rects[Math.min(k, rects.length) - 1].right;
        }
        // Lines step by font spacing plus the view's line space offset, but the bar itself is one
        // font spacing tall; equal left and right make it vertical.
        float top = proper.top + offsetY + line * lineHeight;
        caretRect.set(proper.left + x, top, proper.left + x, top + textPaint.getFontSpacing());
        // Shown at once after each move, so the caret is visible while it is being moved.
        visible = true;
    }

    public void onDrawCaret(Canvas canvas) {
        if (!showCaretFlag || !visible || view.getTextDrawer() == null) {
            return;
        }
        canvas.drawLine(caretRect.left, caretRect.top, caretRect.right, caretRect.bottom, paint);
    }

    public boolean isShowCaretFlag() {
        return showCaretFlag;
    }

    public void setShowCaretFlag(boolean showCaretFlag) {
        this.showCaretFlag = showCaretFlag;
    }
}
