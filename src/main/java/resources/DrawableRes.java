package resources;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class DrawableRes {
    public static final int bg_blur = R.drawable.bg_blur;
    public static final int bg_none = R.drawable.bg_none;
    public static final int bg_color_group = R.drawable.bg_color_group;
    public static final int bg_gradient_group = R.drawable.bg_gradient_group;
    public static final int bg_group1 = R.drawable.bg_group1;
    public static final int bg_group2 = R.drawable.bg_group2;
    public static final int bg_black = R.drawable.bg_black;
    public static final int bg_white = R.drawable.bg_white;
}
