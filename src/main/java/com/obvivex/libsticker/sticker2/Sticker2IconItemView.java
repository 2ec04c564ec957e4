package com.obvivex.libsticker.sticker2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A square icon cell of the sticker selector: as high as it is wide.
 */
public class Sticker2IconItemView extends AppCompatImageView {

    public Sticker2IconItemView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public Sticker2IconItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
