package resources;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class ViewIds {
    public static final int REMOVE_VIEW = R.id.REMOVE_VIEW;
    public static final int VIEW_CONTAINER = R.id.VIEW_CONTAINER;
}
