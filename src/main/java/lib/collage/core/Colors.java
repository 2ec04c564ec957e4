package lib.collage.core;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class Colors {
    public static final int collage_gradient_start_color = R.color.collage_gradient_start_color;
    public static final int collage_gradient_end_color = R.color.collage_gradient_end_color;
}
