package adjust;

import com.miribex.instasquare.R;

/**
 * Layout ids that the adjust screen of this package reads, named as its callers name them.
 */
public final class BgResManager {
    public static final int activity_adjust = R.layout.activity_adjust;
}
