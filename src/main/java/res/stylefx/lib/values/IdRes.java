/*
 * Holds the app's R.id values for the editorbmenu shadow, bright, color and vignette views under
 * their generated names. Each value is read from R when the class loads, so a missing id fails
 * compilation here.
 */
package res.stylefx.lib.values;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class IdRes {
    public static final int editorbmenu_shadow_seekbar = R.id.editorbmenu_shadow_seekbar;
    /**
     * The sharpen ids come as a textview, a layout and an imageview, and the saturation ids below
     * do too. A caller that casts a findViewById result must pick the id of that view type, or the
     * cast throws.
     */
    public static final int editorbmenu_bright_textview_sharpen = R.id.editorbmenu_bright_textview_sharpen;
    public static final int editorbmenu_bright_layout_sharpen = R.id.editorbmenu_bright_layout_sharpen;
    public static final int editorbmenu_bright_imageview_sharpen = R.id.editorbmenu_bright_imageview_sharpen;
    public static final int editorbmenu_color_textview_saturation = R.id.editorbmenu_color_textview_saturation;
    public static final int editorbmenu_color_layout_saturation = R.id.editorbmenu_color_layout_saturation;
    public static final int editorbmenu_color_imageview_saturation = R.id.editorbmenu_color_imageview_saturation;
    public static final int editorbmenu_vignette_content = R.id.editorbmenu_vignette_content;
    public static final int editorbmenu_vignette_icon = R.id.editorbmenu_vignette_icon;
    public static final int editorbmenu_vignette_galleryview_color = R.id.editorbmenu_vignette_galleryview_color;
}
