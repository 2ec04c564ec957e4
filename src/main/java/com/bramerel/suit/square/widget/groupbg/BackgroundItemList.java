/*
 * Builds the ordered list of background groups that a picker shows. It starts from fixed entries
 * and then appends groups fetched by the shared BgConfigManager singleton. The constructor runs
 * buildItems, which creates single items (blur, none, white, black) and four expandable groups
 * whose resList is filled by helper factories: solid swatches, two-colour gradients and two image
 * sets. Each image set is read from an asset folder named by the config manager when that folder
 * lists files, and otherwise from a built-in table of asset paths. Config groups are copied in
 * last, so their presence depends on whether the manager parsed its config before this list was
 * built.
 */
package com.bramerel.suit.square.widget.groupbg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBImageRes.FitType;
import org.obvivex.sysresource.resource.WBRes;

import app.resids.ColorIds;
import resources.DrawableRes;

public class BackgroundItemList {
	/**
	 * Package-visible and filled in place by buildItems, so entry order is add order: right after
	 * a build, position 0 holds blur and position 1 holds none.
	 */
	List<BgGroup> items = new ArrayList<BgGroup>();

	/**
	 * The Context is used only while building, to resolve colour resources and list assets; it is
	 * not kept in a field.
	 */
	public BackgroundItemList(Context context) {
		buildItems(context);
	}

	/**
	 * Copies the group references held by the manager's list at this moment, and adds nothing if
	 * that list is empty. Groups the manager parses later do not appear here until buildItems runs
	 * again, because the elements are copied rather than the list being shared.
	 */
	private void addConfigItems() {
		List<BgGroup> arrayList = BgConfigManager.getInstance().getBgItems();
		for (BgGroup ele : arrayList)
			items.add(ele);
	}

	void buildItems(Context context) {
		// Clearing first lets buildItems run again without duplicating entries; a repeat call also
		// rebuilds every swatch and gradient list and re-reads both asset folders.
		items.clear();
		// Type codes assigned in this class are 0 for blur, 1 for none, 2 for solid colours (both
		// the single swatches and the colour group), 3 for gradients and 4 for image groups.
		BgGroup blurItem = createBlurItem(DrawableRes.bg_blur);
		items.add(blurItem);
		BgGroup noneItem = createNoneItem(DrawableRes.bg_none);
		items.add(noneItem);

		// Color.WHITE and Color.BLACK are ARGB ints passed straight through; createColorItem picks
		// the icon and name by comparing the value against Color.BLACK.
		BgGroup whiteitem = createColorItem(Color.WHITE);
		items.add(whiteitem);
		BgGroup blackitem = createColorItem(Color.BLACK);
		items.add(blackitem);

		// Expandable groups carry their children in resList, while the single items above leave
		// resList null.
		BgGroup collorsgroup = new BgGroup();
		collorsgroup.name = "color";
		collorsgroup.expandable = true;
		collorsgroup.resList = createFreshBgList(context);
		// Shares type 2 with the white and black items; it is told apart from them by expandable
		// being true and by its non-null resList.
		collorsgroup.type = 2;
		collorsgroup.resId = DrawableRes.bg_color_group;
		items.add(collorsgroup);

		BgGroup motifGroup = new BgGroup();
		motifGroup.name = "gradient";
		motifGroup.expandable = true;
		motifGroup.resList = createGradientList(context);
		motifGroup.type = 3;
		motifGroup.resId = DrawableRes.bg_gradient_group;
		items.add(motifGroup);

		BgGroup flowerGroup = new BgGroup();
		flowerGroup.name = "group1";
		flowerGroup.expandable = true;
		flowerGroup.resList = createFirstAssetBgList(context);
		flowerGroup.type = 4;
		flowerGroup.resId = DrawableRes.bg_group1;
		// Built-in image groups have titled set to false, while groups built from the fetched
		// config set titled to true.
		flowerGroup.titled = false;
		items.add(flowerGroup);

		BgGroup animalGroup = new BgGroup();
		animalGroup.name = "group2";
		animalGroup.expandable = true;
		animalGroup.resList = createSecondAssetBgList(context);
		animalGroup.type = 4;
		animalGroup.resId = DrawableRes.bg_group2;
		animalGroup.titled = false;
		items.add(animalGroup);

		// Must stay last: config groups are appended after every fixed entry, so the fixed
		// positions do not shift when the fetched list grows or shrinks.
		addConfigItems();
	}

	protected ImageBgRes createAssetImageRes(String resName, FitType fitType, String iconAsset, String backgroundAsset,
			int sortId) {
		ImageBgRes res = new ImageBgRes();
		res.setName(resName);
		String iconUrl = "file:///android_asset/" + iconAsset;
		res.setIconFileName(iconUrl);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageFileName(backgroundAsset);
		res.setImageType(WBRes.LocationType.ASSERT);
		res.setFitType(fitType);
		return res;
	}

	/**
	 * Blur item with no child list; its icon is the drawable id passed in.
	 */
	protected BgGroup createBlurItem(int resId) {
		BgGroup group = new BgGroup();
		group.expandable = false;
		group.resList = null;
		group.type = 0;
		group.resId = resId;
		group.name = "blur";
		return group;
	}

	/**
	 * Solid colour swatches in display order. Each colour resource id is resolved to an ARGB value
	 * once per build, and the swatch keeps that value, not the id.
	 */
	List<WBRes> createFreshBgList(Context context) {
		List<WBRes> list = new ArrayList<WBRes>();

		// The last argument sets the swatch label, because createSwatchRes writes "C" + (index -
		// 1). Index 2 gives "C1" and index 29 gives "C28", so the consecutive indices here label
		// the 28 swatches C1 to C28.
		ColorBgRes white = createSwatchRes(context, "bg_fresh1", ColorIds.bg_fresh1, 2);
		list.add(white);
		ColorBgRes blue = createSwatchRes(context, "bg_fresh2", ColorIds.bg_fresh2, 3);
		list.add(blue);
		ColorBgRes green = createSwatchRes(context, "bg_fresh3", ColorIds.bg_fresh3, 4);
		list.add(green);
		ColorBgRes green1 = createSwatchRes(context, "bg_fresh4", ColorIds.bg_fresh4, 5);
		list.add(green1);
		ColorBgRes yellow = createSwatchRes(context, "bg_fresh5", ColorIds.bg_fresh5, 6);
		list.add(yellow);
		ColorBgRes orange = createSwatchRes(context, "bg_fresh6", ColorIds.bg_fresh6, 7);
		list.add(orange);
		ColorBgRes red = createSwatchRes(context, "bg_fresh7", ColorIds.bg_fresh7, 8);
		list.add(red);
		ColorBgRes red1 = createSwatchRes(context, "bg_fresh8", ColorIds.bg_fresh8, 9);
		list.add(red1);
		ColorBgRes pink = createSwatchRes(context, "bg_fresh9", ColorIds.bg_fresh9, 10);
		list.add(pink);
		ColorBgRes pink1 = createSwatchRes(context, "bg_fresh10", ColorIds.bg_fresh10, 11);
		list.add(pink1);
		ColorBgRes purple = createSwatchRes(context, "bg_fresh11", ColorIds.bg_fresh11, 12);
		list.add(purple);
		ColorBgRes purple1 = createSwatchRes(context, "bg_fresh12", ColorIds.bg_fresh12, 13);
		list.add(purple1);
		ColorBgRes bluepurple = createSwatchRes(context, "bg_fresh13", ColorIds.bg_fresh13, 14);
		list.add(bluepurple);
		ColorBgRes blue1 = createSwatchRes(context, "bg_fresh14", ColorIds.bg_fresh14, 15);
		list.add(blue1);
		ColorBgRes blue2 = createSwatchRes(context, "bg_fresh15", ColorIds.bg_fresh15, 16);
		list.add(blue2);
		ColorBgRes blue3 = createSwatchRes(context, "bg_fresh16", ColorIds.bg_fresh16, 17);
		list.add(blue3);
		ColorBgRes blue4 = createSwatchRes(context, "bg_fresh17", ColorIds.bg_fresh17, 18);
		list.add(blue4);
		ColorBgRes blue5 = createSwatchRes(context, "bg_fresh18", ColorIds.bg_fresh18, 19);
		list.add(blue5);
		ColorBgRes blue6 = createSwatchRes(context, "bg_fresh19", ColorIds.bg_fresh19, 20);
		list.add(blue6);
		ColorBgRes blue7 = createSwatchRes(context, "bg_fresh20", ColorIds.bg_fresh20, 21);
		list.add(blue7);
		ColorBgRes blue8 = createSwatchRes(context, "bg_fresh21", ColorIds.bg_fresh21, 22);
		list.add(blue8);
		ColorBgRes blue9 = createSwatchRes(context, "bg_fresh22", ColorIds.bg_fresh22, 23);
		list.add(blue9);
		ColorBgRes blue10 = createSwatchRes(context, "bg_fresh23", ColorIds.bg_fresh23, 24);
		list.add(blue10);

		ColorBgRes blue11 = createSwatchRes(context, "bg_fresh24", ColorIds.bg_fresh24, 25);
		list.add(blue11);

		ColorBgRes blue12 = createSwatchRes(context, "bg_fresh25", ColorIds.bg_fresh25, 26);
		list.add(blue12);

		// The label comes from the index, not from the resource name: bg_fresh27 with index 27
		// shows "C26".
		ColorBgRes blue13 = createSwatchRes(context, "bg_fresh27", ColorIds.bg_fresh27, 27);
		list.add(blue13);

		ColorBgRes blue14 = createSwatchRes(context, "bg_fresh28", ColorIds.bg_fresh28, 28);
		list.add(blue14);

		ColorBgRes blue15 = createSwatchRes(context, "bg_fresh29", ColorIds.bg_fresh29, 29);
		list.add(blue15);

		return list;
	}

	/**
	 * The parameter is an ARGB colour, not a resource id, and it is stored in group.color. Only an
	 * exact match with Color.BLACK selects the black icon and name; any other value, such as
	 * Color.RED, takes the white icon and name but keeps its own colour.
	 */
	protected BgGroup createColorItem(int resId) {
		BgGroup group = new BgGroup();
		group.expandable = false;
		group.resList = null;
		group.type = 2;
		group.color = resId;
		if (resId == Color.BLACK) {
			group.resId = DrawableRes.bg_black;
			group.name = "black";
		} else {
			group.resId = DrawableRes.bg_white;
			group.name = "white";
		}
		return group;
	}

	/**
	 * Built-in fallback for the first image group: fifteen asset pairs, each a small _i.png icon
	 * and a full .jpg image under common_bg/basic, with the fit type set per entry to TITLE or
	 * SCALE.
	 */
	List<WBRes> createBasicBgsFirst(Context context) {
		List<WBRes> res = new ArrayList<WBRes>();
		res.add(createAssetImageRes("basic_01", FitType.TITLE, "common_bg/basic/basic_61_i.png",
				"common_bg/basic/basic_61.jpg", 0));

		res.add(createAssetImageRes("basic_02", FitType.TITLE, "common_bg/basic/basic_62_i.png",
				"common_bg/basic/basic_62.jpg", 1));
		res.add(createAssetImageRes("basic_03", FitType.TITLE, "common_bg/basic/basic_7_i.png",
				"common_bg/basic/basic_7.jpg", 2));
		res.add(createAssetImageRes("basic_04", FitType.TITLE, "common_bg/basic/basic_70_i.png",
				"common_bg/basic/basic_70.jpg", 3));
		res.add(createAssetImageRes("basic_05", FitType.TITLE, "common_bg/basic/basic_71_i.png",
				"common_bg/basic/basic_71.jpg", 4));
		res.add(createAssetImageRes("basic_06", FitType.SCALE, "common_bg/basic/basic_16_i.png",
				"common_bg/basic/basic_16.jpg", 5));
		res.add(createAssetImageRes("basic_07", FitType.SCALE, "common_bg/basic/basic_33_i.png",
				"common_bg/basic/basic_33.jpg", 6));
		res.add(createAssetImageRes("basic_08", FitType.SCALE, "common_bg/basic/basic_32_i.png",
				"common_bg/basic/basic_32.jpg", 7));
		res.add(createAssetImageRes("basic_09", FitType.TITLE, "common_bg/basic/basic_50_i.png",
				"common_bg/basic/basic_50.jpg", 8));
		res.add(createAssetImageRes("basic_10", FitType.TITLE, "common_bg/basic/basic_51_i.png",
				"common_bg/basic/basic_51.jpg", 9));
		res.add(createAssetImageRes("basic_11", FitType.TITLE, "common_bg/basic/basic_52_i.png",
				"common_bg/basic/basic_52.jpg", 10));
		res.add(createAssetImageRes("basic_12", FitType.TITLE, "common_bg/basic/basic_53_i.png",
				"common_bg/basic/basic_53.jpg", 11));
		res.add(createAssetImageRes("basic_13", FitType.TITLE, "common_bg/basic/basic_60_i.png",
				"common_bg/basic/basic_60.jpg", 12));
		res.add(createAssetImageRes("basic_14", FitType.SCALE, "common_bg/basic/basic_46_i.png",
				"common_bg/basic/basic_46.jpg", 27));
		res.add(createAssetImageRes("basic_15", FitType.SCALE, "common_bg/basic/basic_30_i.png",
				"common_bg/basic/basic_30.jpg", 28));
		return res;
	}

	/**
	 * Built-in fallback for the second image group, used when the second asset folder is unset,
	 * lists nothing or cannot be read; all fourteen entries use SCALE.
	 */
	List<WBRes> createBasicBgsSecond(Context context) {
		List<WBRes> res = new ArrayList<WBRes>();
		res.add(createAssetImageRes("basic_16", FitType.SCALE, "common_bg/basic/basic_20_i.png",
				"common_bg/basic/basic_20.jpg", 13));
		res.add(createAssetImageRes("basic_17", FitType.SCALE, "common_bg/basic/basic_21_i.png",
				"common_bg/basic/basic_21.jpg", 14));
		res.add(createAssetImageRes("basic_18", FitType.SCALE, "common_bg/basic/basic_22_i.png",
				"common_bg/basic/basic_22.jpg", 15));
		res.add(createAssetImageRes("basic_19", FitType.SCALE, "common_bg/basic/basic_23_i.png",
				"common_bg/basic/basic_23.jpg", 16));
		res.add(createAssetImageRes("basic_20", FitType.SCALE, "common_bg/basic/basic_24_i.png",
				"common_bg/basic/basic_24.jpg", 17));
		res.add(createAssetImageRes("basic_21", FitType.SCALE, "common_bg/basic/basic_25_i.png",
				"common_bg/basic/basic_25.jpg", 18));
		res.add(createAssetImageRes("basic_22", FitType.SCALE, "common_bg/basic/basic_26_i.png",
				"common_bg/basic/basic_26.jpg", 19));
		res.add(createAssetImageRes("basic_23", FitType.SCALE, "common_bg/basic/basic_31_i.png",
				"common_bg/basic/basic_31.jpg", 20));
		res.add(createAssetImageRes("basic_24", FitType.SCALE, "common_bg/basic/basic_40_i.png",
				"common_bg/basic/basic_40.jpg", 21));
		res.add(createAssetImageRes("basic_25", FitType.SCALE, "common_bg/basic/basic_41_i.png",
				"common_bg/basic/basic_41.jpg", 22));
		res.add(createAssetImageRes("basic_26", FitType.SCALE, "common_bg/basic/basic_42_i.png",
				"common_bg/basic/basic_42.jpg", 23));
		res.add(createAssetImageRes("basic_27", FitType.SCALE, "common_bg/basic/basic_43_i.png",
				"common_bg/basic/basic_43.jpg", 24));
		res.add(createAssetImageRes("basic_28", FitType.SCALE, "common_bg/basic/basic_44_i.png",
				"common_bg/basic/basic_44.jpg", 25));
		res.add(createAssetImageRes("basic_29", FitType.SCALE, "common_bg/basic/basic_45_i.png",
				"common_bg/basic/basic_45.jpg", 26));

		return res;
	}

	/**
	 * Thirty two-colour gradients in display order. Every entry is linear except gradient15, which
	 * is radial.
	 */
	List<WBRes> createGradientList(Context context) {
		List<WBRes> list = new ArrayList<WBRes>();

		GradientBgRes lf_01 = createGradientRes(context, "gradient1", ColorIds.gradient1_start, ColorIds.gradient1_end,
				Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_01);
		GradientBgRes lf_02 = createGradientRes(context, "gradient2", ColorIds.gradient2_start, ColorIds.gradient2_end,
				Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_02);
		GradientBgRes lf_03 = createGradientRes(context, "gradient3", ColorIds.gradient3_start, ColorIds.gradient3_end,
				Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_03);
		GradientBgRes lf_04 = createGradientRes(context, "gradient4", ColorIds.gradient4_start, ColorIds.gradient4_end,
				Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_04);
		GradientBgRes lf_05 = createGradientRes(context, "gradient5", ColorIds.gradient5_start, ColorIds.gradient5_end,
				Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_05);
		GradientBgRes lf_06 = createGradientRes(context, "gradient6", ColorIds.gradient6_start, ColorIds.gradient6_end,
				Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_06);
		GradientBgRes lf_07 = createGradientRes(context, "gradient7", ColorIds.gradient7_start, ColorIds.gradient7_end,
				Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_07);
		GradientBgRes lf_08 = createGradientRes(context, "gradient8", ColorIds.gradient8_start, ColorIds.gradient8_end,
				Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_08);
		GradientBgRes lf_09 = createGradientRes(context, "gradient9", ColorIds.gradient9_start, ColorIds.gradient9_end,
				Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_09);
		GradientBgRes lf_10 = createGradientRes(context, "gradient10", ColorIds.gradient10_start, ColorIds.gradient10_end,
				Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_10);
		GradientBgRes lf_11 = createGradientRes(context, "gradient11", ColorIds.gradient11_start, ColorIds.gradient11_end,
				Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_11);
		GradientBgRes lf_12 = createGradientRes(context, "gradient12", ColorIds.gradient12_start, ColorIds.gradient12_end,
				Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_12);
		GradientBgRes lf_13 = createGradientRes(context, "gradient13", ColorIds.gradient13_start, ColorIds.gradient13_end,
				Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_13);
		GradientBgRes lf_14 = createGradientRes(context, "gradient14", ColorIds.gradient14_start, ColorIds.gradient14_end,
				Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_14);
		GradientBgRes lf_15 = createGradientRes(context, "gradient15", ColorIds.gradient15_start, ColorIds.gradient15_end,
				Orientation.TR_BL, GradientDrawable.RADIAL_GRADIENT);
		list.add(lf_15);

		GradientBgRes lf_16 = createGradientRes(context, "gradient16", ColorIds.gradient16_start, ColorIds.gradient16_end,
				Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_16);
		GradientBgRes lf_17 = createGradientRes(context, "gradient17", ColorIds.gradient17_start, ColorIds.gradient17_end,
				Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_17);
		GradientBgRes lf_18 = createGradientRes(context, "gradient18", ColorIds.gradient18_start, ColorIds.gradient18_end,
				Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_18);
		GradientBgRes lf_19 = createGradientRes(context, "gradient19", ColorIds.gradient19_start, ColorIds.gradient19_end,
				Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_19);
		GradientBgRes lf_20 = createGradientRes(context, "gradient20", ColorIds.gradient20_start, ColorIds.gradient20_end,
				Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_20);
		GradientBgRes lf_21 = createGradientRes(context, "gradient21", ColorIds.gradient21_start, ColorIds.gradient21_end,
				Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_21);
		GradientBgRes lf_22 = createGradientRes(context, "gradient22", ColorIds.gradient22_start, ColorIds.gradient22_end,
				Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_22);
		GradientBgRes lf_23 = createGradientRes(context, "gradient23", ColorIds.gradient23_start, ColorIds.gradient23_end,
				Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_23);
		GradientBgRes lf_24 = createGradientRes(context, "gradient24", ColorIds.gradient24_start, ColorIds.gradient24_end,
				Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_24);
		GradientBgRes lf_25 = createGradientRes(context, "gradient25", ColorIds.gradient25_start, ColorIds.gradient25_end,
				Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_25);
		GradientBgRes lf_26 = createGradientRes(context, "gradient26", ColorIds.gradient26_start, ColorIds.gradient26_end,
				Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_26);
		GradientBgRes lf_27 = createGradientRes(context, "gradient27", ColorIds.gradient27_start, ColorIds.gradient27_end,
				Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_27);
		GradientBgRes lf_28 = createGradientRes(context, "gradient28", ColorIds.gradient28_start, ColorIds.gradient28_end,
				Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_28);
		GradientBgRes lf_29 = createGradientRes(context, "gradient29", ColorIds.gradient29_start, ColorIds.gradient29_end,
				Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT);
		list.add(lf_29);
		GradientBgRes lf_30 = createGradientRes(context, "gradient30", ColorIds.gradient30_start, ColorIds.gradient30_end,
				Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT);

		list.add(lf_30);
		return list;
	}

	/**
	 * Resolves both colour resource ids to ARGB values through the Context and stores them as a
	 * new two-element array, start colour first; the same orientation is written to both
	 * orientation fields. A missing id makes getColor throw Resources.NotFoundException, which
	 * propagates out of buildItems and the constructor.
	 */
	protected GradientBgRes createGradientRes(Context context, String name, int color1, int color2,
			Orientation orientation, int gradientType) {
		int color[] = new int[2];
		color[0] = context.getResources().getColor(color1);
		color[1] = context.getResources().getColor(color2);

		GradientBgRes res = new GradientBgRes();
		res.setName(name);
		res.setColors(color);
		res.setOrientation(orientation);
		res.setAltOrientation(orientation);
		res.setGradientType(gradientType);
		return res;
	}

	List<WBRes> createFirstAssetBgList(Context context) {
		List<WBRes> list = new ArrayList<WBRes>();
		try {
			// Assets from the configured folder replace the built-in list when present.
			String assetRoot = BgConfigManager.getInstance().getFirstAssetDir();
			if (!TextUtils.isEmpty(assetRoot)) {

				// AssetManager.list returns every name directly under the folder, subfolder names
				// included, and each of them becomes an item.
				String[] fileNames = context.getAssets().list(assetRoot);
				if (fileNames != null && fileNames.length > 0) {
					// Items are collected in a separate list and added only after the loop. An
					// exception partway through therefore leaves list empty, and the catch fills
					// it with the fallback instead of mixing the two.
					List<WBRes> tmpList = new ArrayList<WBRes>();
					for (int i = 0; i < fileNames.length; ++i) {
						WBRes res = createAssetImageRes(fileNames[i], FitType.SCALE, assetRoot + "/" + fileNames[i],
								assetRoot + "/" + fileNames[i], i);
						tmpList.add(res);
					}
					list.addAll(tmpList);
				} else {
					list.addAll(createBasicBgsFirst(context));
				}
			} else {
				list.addAll(createBasicBgsFirst(context));
			}

		} catch (Exception e) {
			// Any failure, such as an IOException from listing assets, is logged and replaced by
			// the built-in list, so a normal return never yields an empty list.
			e.printStackTrace();
			list.addAll(createBasicBgsFirst(context));
		}
		return list;
	}

	/**
	 * Same steps as createFirstAssetBgList, but it reads the second asset folder and falls back to
	 * the built-in second list.
	 */
	List<WBRes> createSecondAssetBgList(Context context) {
		List<WBRes> list = new ArrayList<WBRes>();
		try {
			// Assets from the configured folder replace the built-in list when present.
			String assetRoot = BgConfigManager.getInstance().getSecondAssetDir();
			if (!TextUtils.isEmpty(assetRoot)) {

				String[] fileNames = context.getAssets().list(assetRoot);
				if (fileNames != null && fileNames.length > 0) {
					List<WBRes> tmpList = new ArrayList<WBRes>();
					for (int i = 0; i < fileNames.length; ++i) {
						WBRes res = createAssetImageRes(fileNames[i], FitType.SCALE, assetRoot + "/" + fileNames[i],
								assetRoot + "/" + fileNames[i], i);
						tmpList.add(res);
					}
					list.addAll(tmpList);
				} else {
					list.addAll(createBasicBgsSecond(context));
				}
			} else {
				list.addAll(createBasicBgsSecond(context));
			}

		} catch (Exception e) {
			e.printStackTrace();
			list.addAll(createBasicBgsSecond(context));
		}
		return list;
	}

	/**
	 * Builds a solid swatch whose label is always shown and reads "C" followed by index minus one,
	 * so index 1 would give "C0".
	 */
	protected ColorBgRes createSwatchRes(Context context, String name, int normalColor, int index) {
		ColorBgRes res = new ColorBgRes();
		res.setName(name);
		res.setColor(context.getResources().getColor(normalColor));
		res.setShowText("C" + (index - 1));
		res.setIsShowText(true);
		return res;
	}

	/**
	 * None item: type 1 with no child list. Unlike the other fixed items it is given no name here,
	 * so its name keeps whatever default BgGroup has.
	 */
	protected BgGroup createNoneItem(int resId) {
		BgGroup group = new BgGroup();
		group.expandable = false;
		group.resList = null;
		group.type = 1;
		group.resId = resId;
		return group;
	}
}
