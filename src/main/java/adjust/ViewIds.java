package adjust;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class ViewIds {
    public static final int gpu_image_view = R.id.gpu_image_view;
    public static final int preview_image = R.id.preview_image;
    public static final int menu_container = R.id.menu_container;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_ok = R.id.btn_ok;
    public static final int tab_bright = R.id.tab_bright;
    public static final int tab_color = R.id.tab_color;
    public static final int tab_sharpen = R.id.tab_sharpen;
    public static final int img_bright = R.id.img_bright;
    public static final int img_color = R.id.img_color;
    public static final int img_sharpen = R.id.img_sharpen;
}
