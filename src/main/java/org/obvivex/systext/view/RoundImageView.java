package org.obvivex.systext.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image view clipped to a circle, background included: the colour swatches of the text
 * panels. A RoundedImageView whose corners' radius is half its shorter side.
 */
public class RoundImageView extends RoundedImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float cornerRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }
}
