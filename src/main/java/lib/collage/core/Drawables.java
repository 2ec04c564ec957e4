package lib.collage.core;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class Drawables {
    public static final int img_bottom_item_bg = R.drawable.img_bottom_item_bg;
    public static final int img_bottom_item_select = R.drawable.img_bottom_item_select;
    public static final int bj_2 = R.drawable.bj_2;
    public static final int bj_1 = R.drawable.bj_1;
}
