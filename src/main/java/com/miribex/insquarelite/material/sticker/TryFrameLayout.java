/*
 * A FrameLayout that catches any Exception thrown while a child is measured or while the children
 * are laid out. One failing child then does not abort the whole layout pass. Nothing is logged or
 * rethrown.
 */
package com.miribex.insquarelite.material.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TryFrameLayout extends FrameLayout {

    public TryFrameLayout(@NonNull Context context) {
        super(context);
    }

    public TryFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TryFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // If measuring this child throws, the loop in FrameLayout.onMeasure carries on with the
        // next child.
        try {
            super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A throw here stops the layout pass where it happened. Children placed before the failure
        // keep their new positions, and the rest keep their old ones.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception ignored) {

        }
    }
}
