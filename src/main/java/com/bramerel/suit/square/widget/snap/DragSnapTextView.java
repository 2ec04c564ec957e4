/*
 * Keeps a text color and a background color as plain int fields alongside the TextView. The
 * setters only store the values and the getters return them; nothing in this class applies them to
 * the view's drawing.
 */
package com.bramerel.suit.square.widget.snap;

import android.widget.TextView;

public class DragSnapTextView extends TextView {
    private int textColor;
    private int textBackgroundColor;

    protected DragSnapTextView() {
        super(null);
    }

    public int getDragSnapTextViewTextBackgroundColor() {
        return textBackgroundColor;
    }

    public int getDragSnapTextViewTextColor() {
        return textColor;
    }

    public void setDragSnapTextViewTextBackgroundColor(int textBackgroundColorNumber) {
        this.textBackgroundColor = textBackgroundColorNumber;
    }

    public void setDragSnapTextViewTextColor(int textColorNumber) {
        this.textColor = textColorNumber;
    }
}
