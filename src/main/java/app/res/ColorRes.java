package app.res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class ColorRes {
    public static final int font_text_selected = R.color.font_text_selected;
    public static final int font_text_normal = R.color.font_text_normal;
}
