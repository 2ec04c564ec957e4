package config;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutIds {
    public static final int tabItem = R.layout.tab_item;
    public static final int defaultBar = R.layout.default_bar;
    public static final int compactBar = R.layout.compact_bar;
}
