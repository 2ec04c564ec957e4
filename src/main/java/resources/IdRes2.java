/*
 * Gives this package's views the app's R.id values for img_main, ly_root_container, the filter,
 * blur and sticker views, and the material and setting views. Each keeps its R name and is read
 * from R when the class loads.
 */
package resources;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class IdRes2 {
    public static final int img_main = R.id.img_main;
    public static final int ly_root_container = R.id.ly_root_container;
    public static final int view_tag_select_bottom = R.id.view_tag_select_bottom;
    public static final int setting_back = R.id.setting_back;
    /**
     * Stickers, blur and filter each have a _head, a _select and a _txt id. The three sets are
     * spread through the list rather than kept together, so check all of them when changing one.
     */
    public static final int stickers_head = R.id.stickers_head;
    public static final int blur_head = R.id.blur_head;
    public static final int stickers_select = R.id.stickers_select;
    public static final int blur_select = R.id.blur_select;
    public static final int material_pager = R.id.material_pager;
    public static final int materials_back = R.id.materials_back;
    public static final int materials_setting = R.id.materials_setting;
    public static final int filter_txt = R.id.filter_txt;
    public static final int blur_txt = R.id.blur_txt;
    public static final int sticker_txt = R.id.sticker_txt;
    public static final int filter_head = R.id.filter_head;
    public static final int filter_select = R.id.filter_select;
}
