/*
 * Rounds the corners through the view outline rather than in a custom draw. The outline is
 * recomputed from the view's current size, and clipping to it trims whatever the image view draws.
 */
package com.miribex.doodle.view.bottomview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An image view whose picture and background are cut to corners rounded by 6 dp.
 */
public class RoundImageView extends ImageView {

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is turned into pixels once, at construction: 6 dp on a density 2 screen gives
        // 12 px.
        final float radius = 6 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
