package lib.fx.style.core;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class DrawableRes {
    public static final int fx_editor_ok = R.drawable.fx_editor_ok;
}
