/*
 * Gives drawable resource ids shorter names as static final int fields. Most fields copy a value
 * from the generated R.drawable class. The names cover sticker grid, placeholder and download
 * icons, frame tags and group icons, a series of scale_ icons, and background group, blur, colour
 * and tile drawables.
 */
package app.resids;

import com.miribex.instasquare.R;

public final class DrawableIds {
	/**
	 * This id is a bare integer literal rather than an R reference. The build does not update it
	 * when R ids are regenerated, unlike the fields below.
	 */
	public static final int drawableRes = 2130837530;
	/**
	 * Every remaining field reads its value from R.drawable when this class is initialised. They
	 * therefore follow whatever ids the build assigns to those resources.
	 */
	public static final int stickerGridDrawable = R.drawable.sticker_grid_drawable;
	public static final int transparent_dialog = R.drawable.transparent_dialog;
	public static final int previewImageDefault = R.drawable.preview_image_default;
	public static final int sticker_placeholder = R.drawable.sticker_placeholder;
	public static final int groupIconDefault = R.drawable.group_icon_default;
	public static final int ic_sticker_download = R.drawable.ic_sticker_download;
	public static final int ic_sticker_downloaded = R.drawable.ic_sticker_downloaded;
	public static final int stickerGroupPlaceholder = R.drawable.sticker_group_placeholder;
	public static final int frame_tag_selected = R.drawable.frame_tag_selected;
	public static final int frame_tag_normal = R.drawable.frame_tag_normal;
	public static final int frame_tag_adjust = R.drawable.frame_tag_adjust;
	public static final int frame_group_local_icon = R.drawable.frame_group_local_icon;
	public static final int frame_group_placeholder = R.drawable.frame_group_placeholder;
	public static final int tag_new = R.drawable.tag_new;
	/**
	 * Each scale_ name is a separate resource, so mirrored pairs such as scale_4_5 and scale_5_4
	 * have their own ids.
	 */
	public static final int scale_1_1 = R.drawable.scale_1_1;
	public static final int scale_4_5 = R.drawable.scale_4_5;
	public static final int scale_5_4 = R.drawable.scale_5_4;
	public static final int scale_3_4 = R.drawable.scale_3_4;
	public static final int scale_4_3 = R.drawable.scale_4_3;
	public static final int scale_cover_fb = R.drawable.scale_cover_fb;
	public static final int scale_2_3 = R.drawable.scale_2_3;
	public static final int scale_3_2 = R.drawable.scale_3_2;
	public static final int scale_9_16 = R.drawable.scale_9_16;
	public static final int scale_16_9 = R.drawable.scale_16_9;
	public static final int scale_1_2 = R.drawable.scale_1_2;
	public static final int scale_a4 = R.drawable.scale_a4;
	public static final int scale_2_1 = R.drawable.scale_2_1;
	public static final int scale_wallpaper = R.drawable.scale_wallpaper;
	public static final int placeholder = R.drawable.placeholder;
	public static final int tag = R.drawable.tag;
	public static final int bg_blur = R.drawable.bg_blur;
	public static final int bg_none = R.drawable.bg_none;
	public static final int bg_group_color = R.drawable.bg_group_color;
	public static final int bg_group_gradient = R.drawable.bg_group_gradient;
	public static final int bg_group1 = R.drawable.bg_group1;
	public static final int bg_group2 = R.drawable.bg_group2;
	public static final int bg_black = R.drawable.bg_black;
	public static final int bg_white = R.drawable.bg_white;
}
