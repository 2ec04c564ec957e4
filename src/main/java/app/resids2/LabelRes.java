package app.resids2;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LabelRes {
    public static final int seek_bar_background = R.drawable.seek_bar_background;
    public static final int seek_bar_progress = R.drawable.seek_bar_progress;
    public static final int seek_bar_thumb = R.drawable.seek_bar_thumb;
    public static final int shapeBlur = R.string.shapeBlur;
    public static final int blur_shape_icon = R.drawable.blur_shape_icon;
    public static final int blur_shape_item = R.drawable.blur_shape_item;
}
