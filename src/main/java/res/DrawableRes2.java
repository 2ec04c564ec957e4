package res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class DrawableRes2 {
    public static final int sticker_loading = R.drawable.sticker_loading;
    public static final int ic_download = R.drawable.ic_download;
    public static final int ic_download_done = R.drawable.ic_download_done;
    public static final int placeholderGroup = R.drawable.placeholder_group;
    public static final int placeholderSticker = R.drawable.placeholder_sticker;
    public static final int img_border_local = R.drawable.img_border_local;
    public static final int ic_ratio_free = R.drawable.ic_ratio_free;
    public static final int ic_ratio_none = R.drawable.ic_ratio_none;
    public static final int ic_ratio_618 = R.drawable.ic_ratio_618;
    public static final int ic_ratio_1_1 = R.drawable.ic_ratio_1_1;
    public static final int ic_ratio_4_3 = R.drawable.ic_ratio_4_3;
    public static final int ic_ratio_3_4 = R.drawable.ic_ratio_3_4;
    public static final int ic_ratio_16_9 = R.drawable.ic_ratio_16_9;
    public static final int ic_ratio_9_16 = R.drawable.ic_ratio_9_16;
    public static final int ic_cut_free = R.drawable.ic_cut_free;
    public static final int ic_cut_ori = R.drawable.ic_cut_ori;
    public static final int ic_cut_gold = R.drawable.ic_cut_gold;
    public static final int ic_cut_oneone = R.drawable.ic_cut_oneone;
    public static final int ic_cut_fourthree = R.drawable.ic_cut_fourthree;
    public static final int ic_cut_threefour = R.drawable.ic_cut_threefour;
    public static final int ic_cut_sixteennine = R.drawable.ic_cut_sixteennine;
    public static final int ic_cut_ninesixteen = R.drawable.ic_cut_ninesixteen;
    public static final int ic_frame_group_local = R.drawable.ic_frame_group_local;
    public static final int ic_frame_group_placeholder = R.drawable.ic_frame_group_placeholder;
    public static final int ic_frame_tag_local_selected = R.drawable.ic_frame_tag_local_selected;
    public static final int ic_frame_tag_normal = R.drawable.ic_frame_tag_normal;
    public static final int ic_frame_tag_selected = R.drawable.ic_frame_tag_selected;
}
