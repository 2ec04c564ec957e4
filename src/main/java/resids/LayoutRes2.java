package resids;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutRes2 {
    public static final int cloth_switch_tip = R.string.cloth_switch_tip;
    public static final int sticker_limit_tip = R.string.sticker_limit_tip;
}
