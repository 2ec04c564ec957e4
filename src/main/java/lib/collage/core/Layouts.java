package lib.collage.core;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class Layouts {
    public static final int collage_view_template_filter = R.layout.collage_view_template_filter;
    public static final int collage_view_template_bottom_bar = R.layout.collage_view_template_bottom_bar;
    public static final int collage_view_template_colorbg = R.layout.collage_view_template_colorbg;
    public static final int collage_view_template_bg = R.layout.collage_view_template_bg;
}
