package squareres;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutRes2 {
    public static final int libcommon_square_toolbar_bottom_layout = R.layout.libcommon_square_toolbar_bottom_layout;
}
