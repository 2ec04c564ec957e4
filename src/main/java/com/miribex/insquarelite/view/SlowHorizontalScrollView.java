package com.miribex.insquarelite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view whose flings travel half as far, so a bottom bar of tools stops near
 * the item the finger left it at.
 */
public class SlowHorizontalScrollView extends HorizontalScrollView {

    public SlowHorizontalScrollView(Context context) {
        super(context);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX / 2);
    }
}
