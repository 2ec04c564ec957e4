/*
 * Maps drawable ids from R.drawable to camel-case fields, for the crop icons and the
 * text-background icons.
 */
package k1;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class DrawableRes2 {
    /**
     * Field names drop the underscore of the resource name, as crop_free becomes cropFree; the
     * other crop fields keep their resource names.
     */
    public static final int cropFree = R.drawable.crop_free;
    public static final int crop11 = R.drawable.crop11;
    public static final int crop45 = R.drawable.crop45;
    public static final int crop169 = R.drawable.crop169;
    public static final int crop916 = R.drawable.crop916;
    public static final int crop34 = R.drawable.crop34;
    public static final int crop43 = R.drawable.crop43;
    public static final int crop23 = R.drawable.crop23;
    public static final int crop32 = R.drawable.crop32;
    public static final int crop21 = R.drawable.crop21;
    public static final int crop12 = R.drawable.crop12;
    /**
     * There are three text backgrounds, each with a normal and a selected drawable. The fields are
     * not listed in pair order, so pick them by name, not by position.
     */
    public static final int textBg1Selected = R.drawable.text_bg1_selected;
    public static final int textBg2Normal = R.drawable.text_bg2_normal;
    public static final int textBg3Normal = R.drawable.text_bg3_normal;
    public static final int textBg1Normal = R.drawable.text_bg1_normal;
    public static final int textBg2Selected = R.drawable.text_bg2_selected;
    public static final int textBg3Selected = R.drawable.text_bg3_selected;
}
