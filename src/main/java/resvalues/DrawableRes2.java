package resvalues;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class DrawableRes2 {
    public static final int itemLayout = R.layout.item_scale_ratio;
    public static final int squareScaleLayout = R.layout.square_scale_layout;
}
