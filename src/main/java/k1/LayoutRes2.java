package k1;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutRes2 {
    public static final int N = R.layout.view_square_common_bar;
    public static final int S = R.layout.view_square_tools;
    public static final int O = R.layout.view_square_edit_bar;
    public static final int itemSquareScale = R.layout.item_square_scale;
    public static final int viewSquareScale = R.layout.view_square_scale;
    public static final int viewBarrageBar = R.layout.view_barrage_bar;
    public static final int V = R.layout.view_ucrop;
}
