/*
 * Builds the ordered list of background groups. The fixed entries come first (blur, none, white,
 * black), then expandable color and gradient groups, then two image groups, then remote groups
 * copied from GroupBgManager. Each image group lists an asset directory that GroupBgManager names,
 * and falls back to a built-in list when that directory is missing, empty or unreadable. The
 * constructor runs populate once. populate clears the list first, so calling it again rebuilds it
 * rather than appending. Each group gets a numeric type: 0 for blur, 1 for empty, 2 for colors, 3
 * for gradients and 4 for image groups.
 */
package com.bramerel.suit.collage.widget.groupbg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.resids.ColorIds;
import app.resids.DrawableIds;
import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

public class GroupBgBuilder {
    /**
     * Top-level groups in the order populate adds them; package code reads and changes this list
     * directly.
     */
    List<BgGroup> items = new ArrayList<>();

    /**
     * Remote groups are captured at construction, so a later GroupBgManager refresh shows up here
     * only if populate runs again.
     */
    public GroupBgBuilder(Context context) {
        populate(context);
    }

    private void addRemoteItems() {
        // getItems returns a copy, so later changes in the manager do not alter this list.
        items.addAll(GroupBgManager.getInstance().getItems());
    }

    void populate(Context context) {
        // Without this clear, a second populate call would duplicate every entry.
        items.clear();
        // The four fixed entries are not expandable and carry no sub-items.
        items.add(createBlur(DrawableIds.bg_blur));
        items.add(createEmpty(DrawableIds.bg_none));
        items.add(createColor(0xFFFFFFFF));
        items.add(createColor(0xFF000000));
        BgGroup group1 = new BgGroup();
        group1.name = "color";
        group1.expandable = true;
        group1.items = (createFreshList(context));
        // Type 2 is the same type that createColor gives the single white and black entries.
        group1.type = (2);
        group1.resId = (DrawableIds.bg_group_color);

        items.add(group1);

        BgGroup group2 = new BgGroup();
        group2.name = "gradient";
        group2.expandable = true;
        group2.items = (createGradientList(context));
        group2.type = (3);
        group2.resId = (DrawableIds.bg_group_gradient);
        items.add(group2);

        BgGroup group3 = new BgGroup();
        group3.name = "group1";
        group3.expandable = true;
        group3.items = (loadGroup1(context));
        group3.type = (4);
        group3.resId = (DrawableIds.bg_group1);
        // Bundled image groups are marked not downloadable, while the manager marks every remote
        // group downloadable.
        group3.downloadable = (false);
        items.add(group3);

        BgGroup group4 = new BgGroup();
        group4.name = "group2";
        group4.expandable = true;
        group4.items = (loadGroup2(context));
        group4.type = (4);
        group4.resId = (DrawableIds.bg_group2);
        group4.downloadable = (false);
        items.add(group4);
        // Remote groups are always appended after the built-in ones.
        addRemoteItems();
    }

    protected FileImageRes createAssetImage(String name, WBImageRes.FitType type, String icon, String image, int borderId) {
        FileImageRes res = new FileImageRes();
        res.setName(name);
        res.setIconFileName("file:///android_asset/" + icon);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(image);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setFitType(type);
        return res;
    }

    /**
     * Blur is type 0, has no sub-items and is not expandable.
     */
    protected BgGroup createBlur(int id) {
        BgGroup group = new BgGroup();
        group.expandable = (false);
        group.items = (null);
        group.type = (0);
        group.resId = (id);
        group.name = "blur";
        return group;
    }

    /**
     * Builds 28 color swatches with indices 2 through 29. The label comes from the index, not the
     * name: bg_fresh25 at index 26 shows C25, and bg_fresh27 at index 27 shows C26.
     */
    List<WBRes> createFreshList(Context context) {
        List<WBRes> items = new ArrayList<>();
        items.add(createColorRes(context, "bg_fresh1", ColorIds.bg_fresh1, 2));
        items.add((createColorRes(context, "bg_fresh2", ColorIds.bg_fresh2, 3)));
        items.add((createColorRes(context, "bg_fresh3", ColorIds.bg_fresh3, 4)));
        items.add((createColorRes(context, "bg_fresh4", ColorIds.bg_fresh4, 5)));
        items.add((createColorRes(context, "bg_fresh5", ColorIds.bg_fresh5, 6)));

        items.add((createColorRes(context, "bg_fresh6", ColorIds.bg_fresh6, 7)));
        items.add((createColorRes(context, "bg_fresh7", ColorIds.bg_fresh7, 8)));
        items.add((createColorRes(context, "bg_fresh8", ColorIds.bg_fresh8, 9)));
        items.add((createColorRes(context, "bg_fresh9", ColorIds.bg_fresh9, 10)));
        items.add((createColorRes(context, "bg_fresh10", ColorIds.bg_fresh10, 11)));

        items.add((createColorRes(context, "bg_fresh11", ColorIds.bg_fresh11, 12)));
        items.add((createColorRes(context, "bg_fresh12", ColorIds.bg_fresh12, 13)));
        items.add((createColorRes(context, "bg_fresh13", ColorIds.bg_fresh13, 14)));
        items.add((createColorRes(context, "bg_fresh14", ColorIds.bg_fresh14, 15)));
        items.add((createColorRes(context, "bg_fresh15", ColorIds.bg_fresh15, 16)));

        items.add((createColorRes(context, "bg_fresh16", ColorIds.bg_fresh16, 17)));
        items.add((createColorRes(context, "bg_fresh17", ColorIds.bg_fresh17, 18)));
        items.add((createColorRes(context, "bg_fresh18", ColorIds.bg_fresh18, 19)));
        items.add((createColorRes(context, "bg_fresh19", ColorIds.bg_fresh19, 20)));
        items.add((createColorRes(context, "bg_fresh20", ColorIds.bg_fresh20, 21)));

        items.add((createColorRes(context, "bg_fresh21", ColorIds.bg_fresh21, 22)));
        items.add((createColorRes(context, "bg_fresh22", ColorIds.bg_fresh22, 23)));
        items.add((createColorRes(context, "bg_fresh23", ColorIds.bg_fresh23, 24)));
        items.add((createColorRes(context, "bg_fresh24", ColorIds.bg_fresh24, 25)));
        items.add((createColorRes(context, "bg_fresh25", ColorIds.bg_fresh25, 26)));

        items.add((createColorRes(context, "bg_fresh27", ColorIds.bg_fresh27, 27)));
        items.add((createColorRes(context, "bg_fresh28", ColorIds.bg_fresh28, 28)));
        items.add((createColorRes(context, "bg_fresh29", ColorIds.bg_fresh29, 29)));
        return items;
    }

    /**
     * Only exactly 0xFF000000 gets the black icon and the name black. Any other value, not only
     * 0xFFFFFFFF, gets the white icon and the name white, though the color field keeps the value
     * passed in.
     */
    protected BgGroup createColor(int color) {
        BgGroup group = new BgGroup();
        group.expandable = (false);
        group.items = (null);
        group.type = (2);
        group.color = (color);
        String name = "white";
        if (color == 0xFF000000) {
            group.resId = (DrawableIds.bg_black);
            name = "black";
        } else {
            group.resId = (DrawableIds.bg_white);
        }
        group.name = name;
        return group;
    }

    /**
     * Fifteen bundled images under common_bg/basic, mixing TITLE and SCALE fit types; loadGroup1
     * falls back to this list.
     */
    List<WBRes> createBasicList(Context context) {
        List<WBRes> items = new ArrayList<>();
        items.add(createAssetImage("basic_01", WBImageRes.FitType.TITLE, "common_bg/basic/basic_61_i.png", "common_bg/basic/basic_61.jpg", 0));
        items.add((createAssetImage("basic_02", WBImageRes.FitType.TITLE, "common_bg/basic/basic_62_i.png", "common_bg/basic/basic_62.jpg", 1)));
        items.add((createAssetImage("basic_03", WBImageRes.FitType.TITLE, "common_bg/basic/basic_7_i.png", "common_bg/basic/basic_7.jpg", 2)));
        items.add((createAssetImage("basic_04", WBImageRes.FitType.TITLE, "common_bg/basic/basic_70_i.png", "common_bg/basic/basic_70.jpg", 3)));
        items.add((createAssetImage("basic_05", WBImageRes.FitType.TITLE, "common_bg/basic/basic_71_i.png", "common_bg/basic/basic_71.jpg", 4)));

        items.add((createAssetImage("basic_06", WBImageRes.FitType.SCALE, "common_bg/basic/basic_16_i.png", "common_bg/basic/basic_16.jpg", 5)));
        items.add((createAssetImage("basic_07", WBImageRes.FitType.SCALE, "common_bg/basic/basic_33_i.png", "common_bg/basic/basic_33.jpg", 6)));
        items.add((createAssetImage("basic_08", WBImageRes.FitType.SCALE, "common_bg/basic/basic_32_i.png", "common_bg/basic/basic_32.jpg", 7)));
        items.add((createAssetImage("basic_09", WBImageRes.FitType.TITLE, "common_bg/basic/basic_50_i.png", "common_bg/basic/basic_50.jpg", 8)));
        items.add((createAssetImage("basic_10", WBImageRes.FitType.TITLE, "common_bg/basic/basic_51_i.png", "common_bg/basic/basic_51.jpg", 9)));

        items.add((createAssetImage("basic_11", WBImageRes.FitType.TITLE, "common_bg/basic/basic_52_i.png", "common_bg/basic/basic_52.jpg", 10)));
        items.add((createAssetImage("basic_12", WBImageRes.FitType.TITLE, "common_bg/basic/basic_53_i.png", "common_bg/basic/basic_53.jpg", 11)));
        items.add((createAssetImage("basic_13", WBImageRes.FitType.TITLE, "common_bg/basic/basic_60_i.png", "common_bg/basic/basic_60.jpg", 12)));
        items.add((createAssetImage("basic_14", WBImageRes.FitType.SCALE, "common_bg/basic/basic_46_i.png", "common_bg/basic/basic_46.jpg", 27)));
        items.add((createAssetImage("basic_15", WBImageRes.FitType.SCALE, "common_bg/basic/basic_30_i.png", "common_bg/basic/basic_30.jpg", 28)));

        return items;
    }

    /**
     * Fourteen bundled images, all SCALE, named basic_16 to basic_29 so they continue the
     * numbering of createBasicList; loadGroup2 falls back to this list.
     */
    List<WBRes> createScaleBasicList(Context context) {
        List<WBRes> items = new ArrayList<>();

        items.add((createAssetImage("basic_16", WBImageRes.FitType.SCALE, "common_bg/basic/basic_20_i.png", "common_bg/basic/basic_20.jpg", 13)));
        items.add((createAssetImage("basic_17", WBImageRes.FitType.SCALE, "common_bg/basic/basic_21_i.png", "common_bg/basic/basic_21.jpg", 14)));
        items.add((createAssetImage("basic_18", WBImageRes.FitType.SCALE, "common_bg/basic/basic_22_i.png", "common_bg/basic/basic_22.jpg", 15)));
        items.add((createAssetImage("basic_19", WBImageRes.FitType.SCALE, "common_bg/basic/basic_23_i.png", "common_bg/basic/basic_23.jpg", 16)));
        items.add((createAssetImage("basic_20", WBImageRes.FitType.SCALE, "common_bg/basic/basic_24_i.png", "common_bg/basic/basic_24.jpg", 17)));

        items.add((createAssetImage("basic_21", WBImageRes.FitType.SCALE, "common_bg/basic/basic_25_i.png", "common_bg/basic/basic_25.jpg", 18)));
        items.add((createAssetImage("basic_22", WBImageRes.FitType.SCALE, "common_bg/basic/basic_26_i.png", "common_bg/basic/basic_26.jpg", 19)));
        items.add((createAssetImage("basic_23", WBImageRes.FitType.SCALE, "common_bg/basic/basic_31_i.png", "common_bg/basic/basic_31.jpg", 20)));
        items.add((createAssetImage("basic_24", WBImageRes.FitType.SCALE, "common_bg/basic/basic_40_i.png", "common_bg/basic/basic_40.jpg", 21)));
        items.add((createAssetImage("basic_25", WBImageRes.FitType.SCALE, "common_bg/basic/basic_41_i.png", "common_bg/basic/basic_41.jpg", 22)));

        items.add((createAssetImage("basic_26", WBImageRes.FitType.SCALE, "common_bg/basic/basic_42_i.png", "common_bg/basic/basic_42.jpg", 23)));
        items.add((createAssetImage("basic_27", WBImageRes.FitType.SCALE, "common_bg/basic/basic_43_i.png", "common_bg/basic/basic_43.jpg", 24)));
        items.add((createAssetImage("basic_28", WBImageRes.FitType.SCALE, "common_bg/basic/basic_44_i.png", "common_bg/basic/basic_44.jpg", 25)));
        items.add((createAssetImage("basic_29", WBImageRes.FitType.SCALE, "common_bg/basic/basic_45_i.png", "common_bg/basic/basic_45.jpg", 26)));

        return items;
    }

    /**
     * Thirty two-color gradients. All are linear except gradient15, which is radial.
     */
    List<WBRes> createGradientList(Context context) {
        List<WBRes> items = new ArrayList<>();
        items.add((createGradient(context, "gradient1", ColorIds.gradient1_start, ColorIds.gradient1_end, GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient2", ColorIds.gradient2_start, ColorIds.gradient2_end, GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient3", ColorIds.gradient3_start, ColorIds.gradient3_end, GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient4", ColorIds.gradient4_start, ColorIds.gradient4_end, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient5", ColorIds.gradient5_start, ColorIds.gradient5_end, GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT)));

        items.add((createGradient(context, "gradient6", ColorIds.gradient6_start, ColorIds.gradient6_end, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient7", ColorIds.gradient7_start, ColorIds.gradient7_end, GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT)));

        items.add((createGradient(context, "gradient8", ColorIds.gradient8_start, ColorIds.gradient8_end, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient9", ColorIds.gradient9_start, ColorIds.gradient9_end, GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient10", ColorIds.gradient10_start, ColorIds.gradient10_end, GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT)));


        items.add((createGradient(context, "gradient11", ColorIds.gradient11_start, ColorIds.gradient11_end, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient12", ColorIds.gradient12_start, ColorIds.gradient12_end, GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient13", ColorIds.gradient13_start, ColorIds.gradient13_end, GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient14", ColorIds.gradient14_start, ColorIds.gradient14_end, GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT)));

        items.add((createGradient(context, "gradient15", ColorIds.gradient15_start, ColorIds.gradient15_end, GradientDrawable.Orientation.TR_BL, GradientDrawable.RADIAL_GRADIENT)));
        items.add((createGradient(context, "gradient16", ColorIds.gradient16_start, ColorIds.gradient16_end, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient17", ColorIds.gradient17_start, ColorIds.gradient17_end, GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient18", ColorIds.gradient18_start, ColorIds.gradient18_end, GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT)));

        items.add((createGradient(context, "gradient19", ColorIds.gradient19_start, ColorIds.gradient19_end, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient20", ColorIds.gradient20_start, ColorIds.gradient20_end, GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient21", ColorIds.gradient21_start, ColorIds.gradient21_end, GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT)));

        items.add((createGradient(context, "gradient22", ColorIds.gradient22_start, ColorIds.gradient22_end, GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient23", ColorIds.gradient23_start, ColorIds.gradient23_end, GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient24", ColorIds.gradient24_start, ColorIds.gradient24_end, GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT)));

        items.add((createGradient(context, "gradient25", ColorIds.gradient25_start, ColorIds.gradient25_end, GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient26", ColorIds.gradient26_start, ColorIds.gradient26_end, GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient27", ColorIds.gradient27_start, ColorIds.gradient27_end, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT)));

        items.add((createGradient(context, "gradient28", ColorIds.gradient28_start, ColorIds.gradient28_end, GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient29", ColorIds.gradient29_start, ColorIds.gradient29_end, GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT)));
        items.add((createGradient(context, "gradient30", ColorIds.gradient30_start, ColorIds.gradient30_end, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT)));

        return items;
    }

    /**
     * Turns both color resource ids into ARGB ints at build time. The same orientation is stored
     * as both start and end.
     */
    protected GradientRes createGradient(Context context, String name, int color0, int color1, GradientDrawable.Orientation orientation, int type) {
        int[] colors = new int[2];
        colors[0] = (context.getResources().getColor(color0));
        colors[1] = (context.getResources().getColor(color1));
        GradientRes res = new GradientRes();
        res.setName(name);
        res.setColors(colors);
        res.setOrientation(orientation);
        res.setEndOrientation(orientation);
        res.setGradientType(type);
        return res;
    }

    List<WBRes> loadGroup1(Context context) {
        List<WBRes> res = new ArrayList<>();
        try {
            String dir = GroupBgManager.getInstance().getGroup1Dir();
            if (!TextUtils.isEmpty(dir)) {
                String[] children = context.getAssets().list(dir);
                // An empty listing counts as no custom content, so the bundled list is used
                // instead.
                if (children == null || children.length <= 0) {
                    res.addAll(createBasicList(context));
                    return res;
                }
                // Entries are collected in a separate list and merged only after the loop. A
                // failure partway through therefore leaves res empty, and the catch below fills it
                // with the bundled list only.
                List<WBRes> items = new ArrayList<>();
                for (int i = 0; i < children.length; ++i) {
                    items.add((createAssetImage(children[i], WBImageRes.FitType.SCALE, dir + "/" + children[i], dir + "/" + children[i], i)));
                }
                res.addAll(items);
            } else {
                res.addAll(createBasicList(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
            res.addAll(createBasicList(context));
        }
        return res;
    }

    /**
     * Same flow as loadGroup1, but it reads group2Dir and falls back to the all-SCALE bundled
     * list.
     */
    List<WBRes> loadGroup2(Context context) {
        List<WBRes> res = new ArrayList<>();
        try {
            String dir = GroupBgManager.getInstance().getGroup2Dir();
            if (!TextUtils.isEmpty(dir)) {
                String[] children = context.getAssets().list(dir);
                if (children == null || children.length <= 0) {
                    res.addAll(createScaleBasicList(context));
                    return res;
                }
                List<WBRes> items = new ArrayList<>();
                for (int i = 0; i < children.length; ++i) {
                    items.add((createAssetImage(children[i], WBImageRes.FitType.SCALE, dir + "/" + children[i], dir + "/" + children[i], i)));
                }
                res.addAll(items);
            } else {
                res.addAll(createScaleBasicList(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
            res.addAll(createScaleBasicList(context));
        }
        return res;
    }

    /**
     * The label is C plus index minus one, so index 2 gives C1. The color resource is resolved to
     * an int right away.
     */
    protected ColorBgRes createColorRes(Context context, String name, int color, int index) {
        ColorBgRes res = new ColorBgRes();
        res.setName(name);
        res.setColor(context.getResources().getColor(color));
        res.setShowText("C" + (index - 1));
        res.setIsShowText(true);
        return res;
    }

    /**
     * Type 1 with no sub-items. Unlike the other fixed entries, it is given no name here.
     */
    protected BgGroup createEmpty(int id) {
        BgGroup group = new BgGroup();
        group.expandable = (false);
        group.items = (null);
        group.type = (1);
        group.resId = (id);
        return group;
    }

}
