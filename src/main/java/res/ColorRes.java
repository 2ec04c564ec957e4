package res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class ColorRes {
    public static final int label_padding = R.dimen.label_padding;
    public static final int ratio_checked = R.color.ratio_checked;
    public static final int ratio_unchecked = R.color.ratio_unchecked;
    public static final int crop_dimmed = R.color.crop_dimmed;
    public static final int crop_frame = R.color.crop_frame;
    public static final int crop_grid = R.color.crop_grid;
    public static final int cut_selected_text = R.color.cut_selected_text;
    public static final int cut_normal_text = R.color.cut_normal_text;
    public static final int penColor = R.color.penColor;
}
