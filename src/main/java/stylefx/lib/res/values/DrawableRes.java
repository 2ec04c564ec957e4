package stylefx.lib.res.values;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class DrawableRes {
    public static final int fx_adjust_bright_unselect = R.drawable.fx_adjust_bright_unselect;
    public static final int fx_adjust_color_unselect = R.drawable.fx_adjust_color_unselect;
    public static final int fx_adjust_sharpen_unselect = R.drawable.fx_adjust_sharpen_unselect;
    public static final int fx_adjust_bright_select = R.drawable.fx_adjust_bright_select;
    public static final int fx_adjust_color_select = R.drawable.fx_adjust_color_select;
    public static final int fx_adjust_sharpen_select = R.drawable.fx_adjust_sharpen_select;
}
