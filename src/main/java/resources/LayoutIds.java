package resources;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutIds {
    public static final int REMOVE_FRAGMENT_LAYOUT = R.layout.remove_fragment_layout;
    public static final int REMOVE_ACTIVITY_LAYOUT = R.layout.remove_activity_layout;
}
