/*
 * Copies view ids from the host app's generated R.id into static final int fields of the same
 * names, which this package's screens then pass to view lookups.
 */
package lib.fx.style.core;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class IdRes {
    /**
     * Each field holds the same int as the R.id entry it names, so looking a view up with either
     * finds the same view; adding an id here means adding a matching one to R.id.
     */
    public static final int ad_banner = R.id.ad_banner;
    public static final int editoramenu_content = R.id.editoramenu_content;
    public static final int image = R.id.image;
    public static final int vTopBack = R.id.vTopBack;
    public static final int vShare = R.id.vShare;
    public static final int imgVShare = R.id.imgVShare;
    public static final int editortmenu_layout_cancel = R.id.editortmenu_layout_cancel;
    public static final int editortmenu_layout_ok = R.id.editortmenu_layout_ok;
    public static final int top_Bar = R.id.top_Bar;
    public static final int confirm_Bar = R.id.confirm_Bar;
    public static final int editor = R.id.editor;
    public static final int display = R.id.display;
    public static final int bar_amenu_content = R.id.bar_amenu_content;
    public static final int bar_amenu_editor = R.id.bar_amenu_editor;
    public static final int bar_bmenu_content = R.id.bar_bmenu_content;
    public static final int text_root = R.id.text_root;
    public static final int show_text_view = R.id.show_text_view;
}
