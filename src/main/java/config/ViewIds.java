package config;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class ViewIds {
    public static final int tabTitle = R.id.tabTitle;
    public static final int tabIcon = R.id.tabIcon;
    public static final int backButton = R.id.backButton;
    public static final int tabLayout = R.id.tabLayout;
    public static final int viewPager = R.id.viewPager;
}
