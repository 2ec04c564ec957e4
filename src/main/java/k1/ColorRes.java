package k1;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class ColorRes {
    public static final int scaleItemSelected = R.color.scaleItemSelected;
    public static final int scaleItemNormal = R.color.scaleItemNormal;
}
