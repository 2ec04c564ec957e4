package stylefx.lib.res.values;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class IdRes {
    public static final int editor = R.id.editor;
    public static final int display = R.id.display;
    public static final int content_tool = R.id.content_tool;
    public static final int adjust_close = R.id.adjust_close;
    public static final int adjust_sure = R.id.adjust_sure;
    public static final int fl_bright = R.id.fl_bright;
    public static final int fl_color = R.id.fl_color;
    public static final int fl_shapen = R.id.fl_shapen;
    public static final int icon_bright = R.id.icon_bright;
    public static final int icon_color = R.id.icon_color;
    public static final int icon_shapen = R.id.icon_shapen;
}
