/*
 * Re-exports fourteen view ids of the app's R class under this package, so code here can use them
 * without importing the app's R class.
 */
package com.obvivex.libsticker;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class IdRes {
    public static final int layout_bg = R.id.layout_bg;
    /**
     * img_imoji_1 to img_imoji_6 form one series of six ids, split up in this list; the order of
     * the constants has no effect.
     */
    public static final int img_imoji_1 = R.id.img_imoji_1;
    public static final int sticker_gridView = R.id.sticker_gridView;
    public static final int vChooseStickerBack = R.id.vChooseStickerBack;
    public static final int img_imoji_2 = R.id.img_imoji_2;
    public static final int img_imoji_3 = R.id.img_imoji_3;
    public static final int img_imoji_4 = R.id.img_imoji_4;
    public static final int img_imoji_5 = R.id.img_imoji_5;
    public static final int img_imoji_6 = R.id.img_imoji_6;
    public static final int ly_group_container = R.id.ly_group_container;
    public static final int ly_container = R.id.ly_container;
    public static final int layout_close = R.id.layout_close;
    public static final int group_horizontalListView = R.id.group_horizontalListView;
    public static final int pager = R.id.pager;
}
