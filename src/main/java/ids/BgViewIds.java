package ids;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class BgViewIds {
    public static final int p_seekbar = R.id.p_seekbar;
    public static final int seekbar = R.id.seekbar;
    public static final int seekbar_func = R.id.seekbar_func;
    public static final int icon_reset = R.id.icon_reset;
    public static final int ry_group = R.id.ry_group;
    public static final int ry_content = R.id.ry_content;
}
