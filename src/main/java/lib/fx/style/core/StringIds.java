package lib.fx.style.core;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class StringIds {
    public static final int warning_no_image = R.string.warning_no_image;
    public static final int max_sticker_toast = R.string.max_sticker_toast;
}
