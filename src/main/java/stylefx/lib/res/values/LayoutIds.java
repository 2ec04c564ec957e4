package stylefx.lib.res.values;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutIds {
    public static final int fx_activity_adjust = R.layout.fx_activity_adjust;
}
