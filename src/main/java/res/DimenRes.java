package res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class DimenRes {
    public static final int crop_frame_stroke_width = R.dimen.crop_frame_stroke_width;
    public static final int crop_grid_stroke_width = R.dimen.crop_grid_stroke_width;
}
