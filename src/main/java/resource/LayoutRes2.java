package resource;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutRes2 {
    public static final int view_sticker_downloading = R.layout.view_sticker_downloading;
    public static final int view_sticker_bar = R.layout.view_sticker_bar;
}
