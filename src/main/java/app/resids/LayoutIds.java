/*
 * Gathers R.layout ids into constants that the program's views are inflated by. The values are
 * generated resource ids, which are build-specific, so only the constant names are stable in the
 * code.
 */
package app.resids;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutIds {
    /**
     * Some constants keep the layout's snake_case name; others use a camelCase form of it.
     */
    public static final int dialog_back_ad = R.layout.dialog_back_ad;
    public static final int activity_collage = R.layout.activity_collage;
    public static final int add_photo_tip = R.layout.add_photo_tip;
    /**
     * This camelCase name stands for view_template_photo_editor_bar. Renaming the layout file
     * changes only the right-hand side here, not the constant callers use.
     */
    public static final int viewTemplatePhotoEditorBar = R.layout.view_template_photo_editor_bar;
    public static final int libCollageBottomBar = R.layout.lib_collage_bottom_bar;
    /**
     * The sticker layouts run from here to fragment_lib_stickers and mix both naming styles, so
     * search callers by constant name rather than file name.
     */
    public static final int stickerDownloadingView = R.layout.sticker_downloading_view;
    public static final int stickerBarView = R.layout.sticker_bar_view;
    public static final int stickersSettingFragment = R.layout.stickers_setting_fragment;
    public static final int stickerPreviewItem = R.layout.sticker_preview_item;
    public static final int sticker_banner_item = R.layout.sticker_banner_item;
    public static final int stickerSettingItem = R.layout.sticker_setting_item;
    public static final int sticker_lib_header = R.layout.sticker_lib_header;
    public static final int sticker_lib_group_title = R.layout.sticker_lib_group_title;
    public static final int sticker_lib_item = R.layout.sticker_lib_item;
    public static final int fragment_lib_stickers = R.layout.fragment_lib_stickers;
    public static final int itemLayout = R.layout.item_layout;
    public static final int stickerGroupItem = R.layout.sticker_group_item;
    /**
     * Layouts for the online frame view, its pages, items and groups.
     */
    public static final int view_collage_online_frame = R.layout.view_collage_online_frame;
    public static final int item_frame_content_page = R.layout.item_frame_content_page;
    public static final int item_frame = R.layout.item_frame;
    public static final int item_frame_group = R.layout.item_frame_group;
    /**
     * Layouts for the material screens.
     */
    public static final int activity_material_setting = R.layout.activity_material_setting;
    public static final int activity_materials = R.layout.activity_materials;
    /**
     * Layouts for the collage scale view and its items.
     */
    public static final int view_collage_scale = R.layout.view_collage_scale;
    public static final int item_collage_scale = R.layout.item_collage_scale;
    /**
     * Layouts for the filter bar, its group and content items, and the selector.
     */
    public static final int collageFiltersBar = R.layout.collage_filters_bar;
    public static final int filterGroupItem = R.layout.filter_group_item;
    public static final int filterContentItem = R.layout.filter_content_item;
    public static final int filterSelector = R.layout.filter_selector;
    public static final int fourItem = R.layout.four_item;
    public static final int squareItem = R.layout.square_item;
    /**
     * The collage background group view.
     */
    public static final int collage_bg_group_view = R.layout.collage_bg_group_view;
    /**
     * Layouts for the template view, bar and items, listed last.
     */
    public static final int templateView = R.layout.template_view;
    public static final int templateBar = R.layout.template_bar;
    public static final int templateItem = R.layout.template_item;
}
