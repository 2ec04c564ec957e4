package adjust;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class ColorRes {
    public static final int image_background = R.color.image_background;
    public static final int tab_selected = R.color.tab_selected;
}
