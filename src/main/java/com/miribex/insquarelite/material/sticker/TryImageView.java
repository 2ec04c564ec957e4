/*
 * An ImageView whose measurement never lets an Exception escape.
 */
package com.miribex.insquarelite.material.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class TryImageView extends ImageView {

    public TryImageView(Context context) {
        super(context);
    }

    public TryImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TryImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Stores a provisional size from the incoming specs first, so the view still has
            // measured dimensions if super.onMeasure throws. When super succeeds, it overwrites
            // them.
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception ignored) {

        }
    }
}
