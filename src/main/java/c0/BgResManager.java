package c0;

import com.miribex.instasquare.R;

/**
 * Layout ids that the adjust menus of this package inflate, named as their callers name them.
 */
public final class BgResManager {
    public static final int brightMenuLayout = R.layout.bright_menu_layout;
    public static final int colorMenuLayout = R.layout.color_menu_layout;
    public static final int shadowMenuLayout = R.layout.shadow_menu_layout;
}
