package resource;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class ViewIds {
    public static final int square_background = R.id.square_background;
    public static final int image_touch = R.id.image_touch;
    public static final int touch_pointer = R.id.touch_pointer;
    public static final int frames_view = R.id.frames_view;
    public static final int light_view = R.id.light_view;
    public static final int sticker_canvas = R.id.sticker_canvas;
    public static final int text_sticker_view = R.id.text_sticker_view;
    public static final int drag_snap_view = R.id.drag_snap_view;
}
