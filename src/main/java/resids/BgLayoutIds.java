package resids;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class BgLayoutIds {
    public static final int squareBgItem = R.layout.square_bg_item;
    public static final int fourBgItem = R.layout.four_bg_item;
}
