package squareres;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class IdRes2 {
    public static final int libcommon_square_tools_bottom_templates_btn = R.id.libcommon_square_tools_bottom_templates_btn;
    public static final int libcommon_square_tools_bottom_myphotos_btn = R.id.libcommon_square_tools_bottom_myphotos_btn;
}
