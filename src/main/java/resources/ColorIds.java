package resources;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class ColorIds {
    public static final int iconBlur = R.drawable.icon_blur;
    public static final int iconColorSwatch = R.drawable.icon_color_swatch;
    public static final int iconColorGroup = R.drawable.icon_color_group;
    public static final int iconGradientGroup = R.drawable.icon_gradient_group;
    public static final int iconGroup1 = R.drawable.icon_group1;
    public static final int iconGroup2 = R.drawable.icon_group2;
    public static final int iconBlack = R.drawable.icon_black;
    public static final int iconWhite = R.drawable.icon_white;
}
