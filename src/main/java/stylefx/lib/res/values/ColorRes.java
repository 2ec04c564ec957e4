package stylefx.lib.res.values;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class ColorRes {
    public static final int dark_color = R.color.dark_color;
    public static final int main_theme_blue = R.color.main_theme_blue;
}
