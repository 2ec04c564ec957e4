package app.resids2;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutIds {
    public static final int item_blur_shape = R.layout.item_blur_shape;
    public static final int colorItem = R.layout.color_item;
    public static final int bottomBarItem = R.layout.bottom_bar_item;
    public static final int shapeBlurBottomBar = R.layout.shape_blur_bottom_bar;
    public static final int blur_shape_view = R.layout.blur_shape_view;
}
