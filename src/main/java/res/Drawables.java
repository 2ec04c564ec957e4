package res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class Drawables {
    public static final int star_empty = R.drawable.star_empty;
    public static final int star_full = R.drawable.star_full;
    public static final int star_pressed = R.drawable.star_pressed;
}
