/*
 * Gives the editor's bottom-menu layouts their ids from R.layout under the same names, one field
 * for each menu: rotate, filter, text, scene, retro, sticker and leak.
 */
package fx.lib.style.res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutIds {
    /**
     * Each field only copies R.layout's value, so renaming a layout file stops the build here.
     */
    public static final int fx_bar_bmenu_editor_rotate = R.layout.fx_bar_bmenu_editor_rotate;
    public static final int fx_bar_bmenu_editor_filter = R.layout.fx_bar_bmenu_editor_filter;
    public static final int fx_bar_bmenu_editor_text = R.layout.fx_bar_bmenu_editor_text;
    public static final int fx_bar_bmenu_editor_scene = R.layout.fx_bar_bmenu_editor_scene;
    public static final int fx_bar_bmenu_editor_retro = R.layout.fx_bar_bmenu_editor_retro;
    public static final int fx_bar_bmenu_editor_sticker = R.layout.fx_bar_bmenu_editor_sticker;
    public static final int fx_bar_bmenu_editor_leak = R.layout.fx_bar_bmenu_editor_leak;
}
