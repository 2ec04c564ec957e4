/*
 * Turns touches on a TextFixedView into caret moves. Every event goes to a GestureDetector built
 * on the view's own listener. On ACTION_UP, indexAt maps the touch point to a text index from the
 * same rects, line height and offset the caret is drawn with.
 */
package org.obvivex.systext.edit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

/**
 * Touch on a TextFixedView: a tap puts the selection at the character boundary nearest to it and
 * opens the keyboard; a double tap goes to the view's double-tap listener.
 */
public class TextTouchHandler {
    private final TextFixedView view;
    private final GestureDetector detector;

    public TextTouchHandler(TextFixedView view) {
        this.view = view;
        this.detector = new GestureDetector(view.getContext(), view.new GestureListener());
    }

    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.requestFocus();
            int index = indexAt(event.getX(), event.getY());
            if (index >= 0 && index <= view.getText().length()) {
                view.setSelection(index);
            }
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, 0);
            }
            view.invalidate();
        }
        // Returning true for every event keeps the later events of the gesture, including
        // ACTION_UP, coming here.
        return true;
    }

    /**
     * The text index before which a caret at (x, y) belongs, or -1 while nothing is laid out.
     */
    int indexAt(float x, float y) {
        RectF proper = view.getProperRect();
        Rect[] rects = view.getDrawTextRects();
        if (proper == null || rects == null || view.getTextDrawer() == null) {
            return -1;
        }
        String text = view.getTextString();
        boolean multiLine = text.contains("\n") && !view.getTextDrawer().isIgnoreLine();
        float lineHeight = view.getTextPaint().getFontSpacing() + view.getLineSpaceOffset();
        int line = lineHeight > 0 ? Math.max(0, (int) ((y - proper.top - view.getOffsetY()) / lineHeight)) : 0;
        float lx = x - proper.left;
        int i = 0, k = 0;
        // Skips the characters of earlier lines; k counts only non-break characters, as the rects
        // do.
        for (int cur = 0; cur < line && i < text.length(); i++) {
            if (multiLine && text.charAt(i) == '\n') {
                cur++;
            } else {
                k++;
            }
        }
        for (; i < text.length() && !(multiLine && text.charAt(i) == '\n'); i++, k++) {
            // Returns the first character whose rect centre lies right of x, so a tap on a glyph's
            // left half lands before it and on its right half after it. Past the last centre the
            // result is the line's end, or the text's length when y is below the last line.
            if (k < rects.length && lx < rects[k].exactCenterX()) {
                return i;
            }
        }
        return i;
    }
}
