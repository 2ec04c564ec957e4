package res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutRes {
    public static final int fragment_sticker_setting = R.layout.fragment_sticker_setting;
    public static final int fragment_sticker_list = R.layout.fragment_sticker_list;
    public static final int list_label_view = R.layout.list_label_view;
    public static final int filterIconItem = R.layout.filter_icon_item;
    public static final int sticker_lib_header = R.layout.sticker_lib_header;
    public static final int sticker_lib_group_title = R.layout.sticker_lib_group_title;
    public static final int sticker_lib_item = R.layout.sticker_lib_item;
    public static final int stickerListItem = R.layout.sticker_list_item;
    public static final int stickerGridItem = R.layout.sticker_grid_item;
    public static final int sticker_banner_item = R.layout.sticker_banner_item;
    public static final int r = R.layout.item_square_leak;
    public static final int H = R.layout.view_square_leak;
    public static final int view_square_border_online = R.layout.view_square_border_online;
    public static final int view_border_pager_item = R.layout.view_border_pager_item;
    public static final int item_border_content = R.layout.item_border_content;
    public static final int item_border_title = R.layout.item_border_title;
    public static final int view_square_bg_leak = R.layout.view_square_bg_leak;
    public static final int item_square_bg_leak = R.layout.item_square_bg_leak;
    public static final int view_cut_edit = R.layout.view_cut_edit;
    public static final int activity_cut_edit = R.layout.activity_cut_edit;
    public static final int frame_group_item_layout_square = R.layout.frame_group_item_layout_square;
    public static final int square_online_frame_view = R.layout.square_online_frame_view;
    public static final int item_square_frame_content_square = R.layout.item_square_frame_content_square;
    public static final int item_square_frame_item_content_square = R.layout.item_square_frame_item_content_square;
    public static final int item_square_bg = R.layout.item_square_bg;
    public static final int square_bg_group_view = R.layout.square_bg_group_view;
    public static final int item_square_bg_four = R.layout.item_square_bg_four;
    public static final int square_main_view = R.layout.square_main_view;
}
