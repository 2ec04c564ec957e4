package base.app.ui.res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutIds {
    public static final int fx_bar_bmenu_editor_color = R.layout.fx_bar_bmenu_editor_color;
    public static final int fx_bar_bmenu_editor_bright = R.layout.fx_bar_bmenu_editor_bright;
    public static final int fx_bar_amenu_editor = R.layout.fx_bar_amenu_editor;
}
