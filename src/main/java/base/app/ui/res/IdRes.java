/*
 * Copies R.id entries into constants of the same names for the editor menus' views, in three
 * prefix groups: editorbmenu_color_, editorbmenu_bright_ and editoramenu_. Each field is set from
 * the generated R class, so a view id that is removed or renamed in the resources fails
 * compilation here. The class has no methods or mutable state, and the order of the fields carries
 * no meaning.
 */
package base.app.ui.res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class IdRes {
    /**
     * The color group has one content id and one seekbar id. For each of five entries (rchannel,
     * gchannel, bchannel, hue, temperature) it has a textview, a layout and an imageview id,
     * fifteen in all besides content and seekbar.
     */
    public static final int editorbmenu_color_content = R.id.editorbmenu_color_content;
    public static final int editorbmenu_color_textview_rchannel = R.id.editorbmenu_color_textview_rchannel;
    public static final int editorbmenu_color_textview_gchannel = R.id.editorbmenu_color_textview_gchannel;
    public static final int editorbmenu_color_textview_bchannel = R.id.editorbmenu_color_textview_bchannel;
    public static final int editorbmenu_color_textview_hue = R.id.editorbmenu_color_textview_hue;
    public static final int editorbmenu_color_textview_temperature = R.id.editorbmenu_color_textview_temperature;
    /**
     * The color group declares a single seekbar id for all five entries, not one per entry.
     */
    public static final int editorbmenu_color_seekbar = R.id.editorbmenu_color_seekbar;
    public static final int editorbmenu_color_layout_rchannel = R.id.editorbmenu_color_layout_rchannel;
    public static final int editorbmenu_color_layout_gchannel = R.id.editorbmenu_color_layout_gchannel;
    public static final int editorbmenu_color_layout_bchannel = R.id.editorbmenu_color_layout_bchannel;
    public static final int editorbmenu_color_layout_hue = R.id.editorbmenu_color_layout_hue;
    public static final int editorbmenu_color_layout_temperature = R.id.editorbmenu_color_layout_temperature;
    /**
     * The imageview ids follow the same five-entry order as the textview and layout ids above
     * them.
     */
    public static final int editorbmenu_color_imageview_rchannel = R.id.editorbmenu_color_imageview_rchannel;
    public static final int editorbmenu_color_imageview_gchannel = R.id.editorbmenu_color_imageview_gchannel;
    public static final int editorbmenu_color_imageview_bchannel = R.id.editorbmenu_color_imageview_bchannel;
    public static final int editorbmenu_color_imageview_hue = R.id.editorbmenu_color_imageview_hue;
    public static final int editorbmenu_color_imageview_temperature = R.id.editorbmenu_color_imageview_temperature;
    /**
     * The bright group follows the same pattern over four entries (brightness, contrast,
     * highlight, shadow) with one seekbar id. Its content id comes last in the group instead of
     * first as in the color group.
     */
    public static final int editorbmenu_bright_textview_brightness = R.id.editorbmenu_bright_textview_brightness;
    public static final int editorbmenu_bright_textview_contrast = R.id.editorbmenu_bright_textview_contrast;
    public static final int editorbmenu_bright_textview_highlight = R.id.editorbmenu_bright_textview_highlight;
    public static final int editorbmenu_bright_textview_shadow = R.id.editorbmenu_bright_textview_shadow;
    public static final int editorbmenu_bright_seekbar = R.id.editorbmenu_bright_seekbar;
    public static final int editorbmenu_bright_layout_brightness = R.id.editorbmenu_bright_layout_brightness;
    public static final int editorbmenu_bright_layout_contrast = R.id.editorbmenu_bright_layout_contrast;
    public static final int editorbmenu_bright_layout_highlight = R.id.editorbmenu_bright_layout_highlight;
    public static final int editorbmenu_bright_layout_shadow = R.id.editorbmenu_bright_layout_shadow;
    public static final int editorbmenu_bright_imageview_brightness = R.id.editorbmenu_bright_imageview_brightness;
    public static final int editorbmenu_bright_imageview_contrast = R.id.editorbmenu_bright_imageview_contrast;
    public static final int editorbmenu_bright_imageview_highlight = R.id.editorbmenu_bright_imageview_highlight;
    public static final int editorbmenu_bright_imageview_shadow = R.id.editorbmenu_bright_imageview_shadow;
    public static final int editorbmenu_bright_content = R.id.editorbmenu_bright_content;
    /**
     * The editoramenu_ group pairs a layout id with an imageview id for each of scene, filter,
     * leak, light, color and vignette.
     */
    public static final int editoramenu_layout_scene = R.id.editoramenu_layout_scene;
    public static final int editoramenu_layout_filter = R.id.editoramenu_layout_filter;
    public static final int editoramenu_layout_leak = R.id.editoramenu_layout_leak;
    public static final int editoramenu_layout_light = R.id.editoramenu_layout_light;
    public static final int editoramenu_layout_color = R.id.editoramenu_layout_color;
    public static final int editoramenu_layout_vignette = R.id.editoramenu_layout_vignette;
    /**
     * These imageview ids list the same six entries in the same order as the layout ids just
     * above.
     */
    public static final int editoramenu_imageview_scene = R.id.editoramenu_imageview_scene;
    public static final int editoramenu_imageview_filter = R.id.editoramenu_imageview_filter;
    public static final int editoramenu_imageview_leak = R.id.editoramenu_imageview_leak;
    public static final int editoramenu_imageview_light = R.id.editoramenu_imageview_light;
    public static final int editoramenu_imageview_color = R.id.editoramenu_imageview_color;
    public static final int editoramenu_imageview_vignette = R.id.editoramenu_imageview_vignette;
    /**
     * retro, sticker, text and rotate have only a layout id here; no imageview constant is
     * declared for them.
     */
    public static final int editoramenu_layout_retro = R.id.editoramenu_layout_retro;
    public static final int editoramenu_layout_sticker = R.id.editoramenu_layout_sticker;
    public static final int editoramenu_layout_text = R.id.editoramenu_layout_text;
    public static final int editoramenu_layout_rotate = R.id.editoramenu_layout_rotate;
}
