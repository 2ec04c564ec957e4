/*
 * Gives the collage views constants for their view ids, each copied from the R.id field of the
 * same name. The class only holds these values, and a layout id that no longer exists shows up as
 * a compile error here.
 */
package lib.collage.core;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class Ids {
    public static final int hrzList = R.id.hrzList;
    /**
     * Each ly_ id from ly_template to ly_snap has an img_ id with the same suffix below; keep both
     * sets matched when one is added or removed.
     */
    public static final int ly_template = R.id.ly_template;
    public static final int ly_adjust = R.id.ly_adjust;
    public static final int ly_bg = R.id.ly_bg;
    public static final int ly_label = R.id.ly_label;
    public static final int ly_common = R.id.ly_common;
    public static final int ly_frame = R.id.ly_frame;
    public static final int ly_sticker = R.id.ly_sticker;
    public static final int ly_snap = R.id.ly_snap;
    public static final int img_template = R.id.img_template;
    public static final int img_bg = R.id.img_bg;
    public static final int img_adjust = R.id.img_adjust;
    public static final int img_sticker = R.id.img_sticker;
    public static final int img_common = R.id.img_common;
    public static final int img_label = R.id.img_label;
    public static final int img_snap = R.id.img_snap;
    public static final int img_frame = R.id.img_frame;
    public static final int bottom_button_fl = R.id.bottom_button_fl;
    public static final int colorbgList = R.id.colorbgList;
    public static final int ly_back = R.id.ly_back;
    public static final int layout_pager = R.id.layout_pager;
    public static final int bgList = R.id.bgList;
}
