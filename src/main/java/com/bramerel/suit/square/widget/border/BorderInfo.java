package com.bramerel.suit.square.widget.border;

import android.graphics.Bitmap;

/**
 * A border drawn at a photo's size, with how far it reaches in from each side; the photo goes in
 * the rectangle those insets leave.
 */
public class BorderInfo {
    private final Bitmap bitmap;
    private final int leftInset, topInset, rightInset, bottomInset;

    public BorderInfo(Bitmap bitmap, int leftInset, int topInset, int rightInset, int bottomInset) {
        this.bitmap = bitmap;
        this.leftInset = leftInset;
        this.topInset = topInset;
        this.rightInset = rightInset;
        this.bottomInset = bottomInset;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getLeftInset() {
        return leftInset;
    }

    public int getTopInset() {
        return topInset;
    }

    public int getRightInset() {
        return rightInset;
    }

    public int getBottomInset() {
        return bottomInset;
    }
}
