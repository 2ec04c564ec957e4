package res.stylefx.lib.values;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class ColorRes {
    public static final int main_theme_blue = R.color.main_theme_blue;
}
