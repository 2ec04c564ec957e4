package com.miribex.doodle.view.roundImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.miribex.doodle.view.bottomview.RoundImageView;

/**
 * The paint icons' name for the rounded image view.
 */
public class RoundedImageView extends RoundImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
