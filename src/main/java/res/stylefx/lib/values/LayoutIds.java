package res.stylefx.lib.values;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutIds {
    public static final int fx_bar_bmenu_adjust_shadow = R.layout.fx_bar_bmenu_adjust_shadow;
    public static final int fx_bar_bmenu_editor_vignette = R.layout.fx_bar_bmenu_editor_vignette;
    public static final int fx_bar_tmenu_main = R.layout.fx_bar_tmenu_main;
    public static final int fx_bar_tmenu_editor = R.layout.fx_bar_tmenu_editor;
}
