package app.res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutRes2 {
    public static final int font_item_row = R.layout.font_item_row;
}
