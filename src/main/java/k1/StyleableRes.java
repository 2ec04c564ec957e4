package k1;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class StyleableRes {
    public static final int[] X2 = R.styleable.ucrop_UCropView;
}
