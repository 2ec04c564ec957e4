package adjust;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class AnimRes {
    public static final int bright_normal = R.drawable.bright_normal;
    public static final int color_normal = R.drawable.color_normal;
    public static final int sharpen_normal = R.drawable.sharpen_normal;
    public static final int bright_selected = R.drawable.bright_selected;
    public static final int color_selected = R.drawable.color_selected;
    public static final int sharpen_selected = R.drawable.sharpen_selected;
}
