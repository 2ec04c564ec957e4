/*
 * ImageView subclass that changes only measuring, so an exception thrown while measuring does not
 * escape the layout pass.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class MeasureImageView extends ImageView {
    public MeasureImageView(Context context) {
        super(context);
    }

    public MeasureImageView(Context context,
                            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureImageView(Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Records the incoming spec values as the size first, so a dimension is set even if
            // ImageView's own measuring throws below; when that succeeds, its result replaces
            // these values.
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {

        }
    }
}
