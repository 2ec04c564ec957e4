/*
 * Gives the editor's bottom-menu views their view ids from R.id under the same names, one field
 * per id, so code here refers to IdRes instead of R. The fields hold nothing but those ids.
 * Renaming or removing an id in R.id breaks the matching line here at compile time.
 */
package fx.lib.style.res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class IdRes {
    /**
     * Rotate menu: a content id and an icon id, then a textview id for each of rrotate, lrotate,
     * hflip and vflip.
     */
    public static final int editorbmenu_rotate_content = R.id.editorbmenu_rotate_content;
    public static final int editorbmenu_rotate_icon = R.id.editorbmenu_rotate_icon;
    public static final int editorbmenu_rotate_textview_rrotate = R.id.editorbmenu_rotate_textview_rrotate;
    public static final int editorbmenu_rotate_textview_lrotate = R.id.editorbmenu_rotate_textview_lrotate;
    public static final int editorbmenu_rotate_textview_hflip = R.id.editorbmenu_rotate_textview_hflip;
    public static final int editorbmenu_rotate_textview_vflip = R.id.editorbmenu_rotate_textview_vflip;
    /**
     * The layout ids follow the textview ids in the same four-action order (rrotate, lrotate,
     * hflip, vflip), so each action has a matching pair.
     */
    public static final int editorbmenu_rotate_layout_rrotate = R.id.editorbmenu_rotate_layout_rrotate;
    public static final int editorbmenu_rotate_layout_lrotate = R.id.editorbmenu_rotate_layout_lrotate;
    public static final int editorbmenu_rotate_layout_hflip = R.id.editorbmenu_rotate_layout_hflip;
    public static final int editorbmenu_rotate_layout_vflip = R.id.editorbmenu_rotate_layout_vflip;
    /**
     * Filter menu: besides content and icon, it has a tool id, the seekbar_mix slider, add and
     * delete image views, a count text view and the list view. The leak menu at the end repeats
     * the content, icon, seekbar_mix and listview part of this set.
     */
    public static final int editorbmenu_filter_content = R.id.editorbmenu_filter_content;
    public static final int editorbmenu_filter_icon = R.id.editorbmenu_filter_icon;
    public static final int editorbmenu_filter_tool = R.id.editorbmenu_filter_tool;
    public static final int editorbmenu_filter_seekbar_mix = R.id.editorbmenu_filter_seekbar_mix;
    public static final int editorbmenu_filter_imageview_add = R.id.editorbmenu_filter_imageview_add;
    public static final int editorbmenu_filter_imageview_delete = R.id.editorbmenu_filter_imageview_delete;
    public static final int editorbmenu_filter_textview_count = R.id.editorbmenu_filter_textview_count;
    public static final int editorbmenu_filter_listview = R.id.editorbmenu_filter_listview;
    /**
     * Text menu: its add action has three ids, a textview, a layout and an imageview.
     */
    public static final int editorbmenu_text_content = R.id.editorbmenu_text_content;
    public static final int editorbmenu_text_icon = R.id.editorbmenu_text_icon;
    public static final int editorbmenu_text_textview_add = R.id.editorbmenu_text_textview_add;
    public static final int editorbmenu_text_layout_add = R.id.editorbmenu_text_layout_add;
    public static final int editorbmenu_text_imageview_add = R.id.editorbmenu_text_imageview_add;
    /**
     * Scene menu: ten scenes (indoor, cloudy, backlight, flash, landscape, night, sundown, food,
     * beach and daylightlamp), each with a textview, a layout and an imageview id. The three runs
     * list the scenes in that same order.
     */
    public static final int editorbmenu_scene_content = R.id.editorbmenu_scene_content;
    public static final int editorbmenu_scene_icon = R.id.editorbmenu_scene_icon;
    public static final int editorbmenu_scene_textview_indoor = R.id.editorbmenu_scene_textview_indoor;
    public static final int editorbmenu_scene_textview_cloudy = R.id.editorbmenu_scene_textview_cloudy;
    public static final int editorbmenu_scene_textview_backlight = R.id.editorbmenu_scene_textview_backlight;
    public static final int editorbmenu_scene_textview_flash = R.id.editorbmenu_scene_textview_flash;
    public static final int editorbmenu_scene_textview_landscape = R.id.editorbmenu_scene_textview_landscape;
    public static final int editorbmenu_scene_textview_night = R.id.editorbmenu_scene_textview_night;
    public static final int editorbmenu_scene_textview_sundown = R.id.editorbmenu_scene_textview_sundown;
    public static final int editorbmenu_scene_textview_food = R.id.editorbmenu_scene_textview_food;
    public static final int editorbmenu_scene_textview_beach = R.id.editorbmenu_scene_textview_beach;
    public static final int editorbmenu_scene_textview_daylightlamp = R.id.editorbmenu_scene_textview_daylightlamp;
    /**
     * The layout run, one id per scene, in the same order as the textview run.
     */
    public static final int editorbmenu_scene_layout_indoor = R.id.editorbmenu_scene_layout_indoor;
    public static final int editorbmenu_scene_layout_cloudy = R.id.editorbmenu_scene_layout_cloudy;
    public static final int editorbmenu_scene_layout_backlight = R.id.editorbmenu_scene_layout_backlight;
    public static final int editorbmenu_scene_layout_flash = R.id.editorbmenu_scene_layout_flash;
    public static final int editorbmenu_scene_layout_landscape = R.id.editorbmenu_scene_layout_landscape;
    public static final int editorbmenu_scene_layout_night = R.id.editorbmenu_scene_layout_night;
    public static final int editorbmenu_scene_layout_sundown = R.id.editorbmenu_scene_layout_sundown;
    public static final int editorbmenu_scene_layout_food = R.id.editorbmenu_scene_layout_food;
    public static final int editorbmenu_scene_layout_beach = R.id.editorbmenu_scene_layout_beach;
    public static final int editorbmenu_scene_layout_daylightlamp = R.id.editorbmenu_scene_layout_daylightlamp;
    /**
     * The imageview run, which completes the three ids each scene has.
     */
    public static final int editorbmenu_scene_imageview_indoor = R.id.editorbmenu_scene_imageview_indoor;
    public static final int editorbmenu_scene_imageview_cloudy = R.id.editorbmenu_scene_imageview_cloudy;
    public static final int editorbmenu_scene_imageview_backlight = R.id.editorbmenu_scene_imageview_backlight;
    public static final int editorbmenu_scene_imageview_flash = R.id.editorbmenu_scene_imageview_flash;
    public static final int editorbmenu_scene_imageview_landscape = R.id.editorbmenu_scene_imageview_landscape;
    public static final int editorbmenu_scene_imageview_night = R.id.editorbmenu_scene_imageview_night;
    public static final int editorbmenu_scene_imageview_sundown = R.id.editorbmenu_scene_imageview_sundown;
    public static final int editorbmenu_scene_imageview_food = R.id.editorbmenu_scene_imageview_food;
    public static final int editorbmenu_scene_imageview_beach = R.id.editorbmenu_scene_imageview_beach;
    public static final int editorbmenu_scene_imageview_daylightlamp = R.id.editorbmenu_scene_imageview_daylightlamp;
    /**
     * Retro menu: unlike the filter and leak menus, it has a seekbarcontent id as well as the
     * seekbar id itself.
     */
    public static final int editorbmenu_retro_content = R.id.editorbmenu_retro_content;
    public static final int editorbmenu_retro_icon = R.id.editorbmenu_retro_icon;
    public static final int editorbmenu_retro_seekbarcontent = R.id.editorbmenu_retro_seekbarcontent;
    public static final int editorbmenu_retro_seekbar = R.id.editorbmenu_retro_seekbar;
    public static final int editorbmenu_retro_listview = R.id.editorbmenu_retro_listview;
    /**
     * These ids fall outside the editorbmenu naming and keep their resource names as they stand.
     */
    public static final int vMore = R.id.vMore;
    public static final int image_new = R.id.image_new;
    public static final int stickers = R.id.stickers;
    public static final int stickergroup = R.id.stickergroup;
    /**
     * Sticker menu ids, alongside stickers and stickergroup just above.
     */
    public static final int bar_bmenu_stickercontent = R.id.bar_bmenu_stickercontent;
    public static final int v_stickergroup = R.id.v_stickergroup;
    /**
     * Leak menu: content, icon, seekbar_mix and listview, the same four kinds of id as the filter
     * menu, without its add, delete, count or tool ids.
     */
    public static final int editorbmenu_leak_content = R.id.editorbmenu_leak_content;
    public static final int editorbmenu_leak_icon = R.id.editorbmenu_leak_icon;
    public static final int editorbmenu_leak_seekbar_mix = R.id.editorbmenu_leak_seekbar_mix;
    public static final int editorbmenu_leak_listview = R.id.editorbmenu_leak_listview;
}
