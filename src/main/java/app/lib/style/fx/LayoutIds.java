package app.lib.style.fx;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutIds {
    public static final int fx_widget_editor_seekbar = R.layout.fx_widget_editor_seekbar;
}
