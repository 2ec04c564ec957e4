package c0;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class ColorRes {
    public static final int menuTextSelected = R.color.menuTextSelected;
}
