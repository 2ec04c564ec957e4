package app.attrs;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class StyleableIds {
    public static final int[] attrSetUpperO = R.styleable.FilterCircleIndicator;
    public static final int[] roundedRectProgressBar = R.styleable.RoundedRectProgressBar;
}
