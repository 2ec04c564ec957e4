package res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutRes {
    public static final int fragment_sticker_setting = R.layout.fragment_sticker_setting;
    public static final int fragment_sticker_list = R.layout.fragment_sticker_list;
}
