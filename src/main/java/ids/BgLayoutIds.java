package ids;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class BgLayoutIds {
    public static final int square_bg_fragment = R.layout.square_bg_fragment;
}
