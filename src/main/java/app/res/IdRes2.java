package app.res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class IdRes2 {
    public static final int font_text_first = R.id.font_text_first;
    public static final int font_text_second = R.id.font_text_second;
}
