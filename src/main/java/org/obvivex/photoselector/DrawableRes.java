package org.obvivex.photoselector;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class DrawableRes {
    public static final int iconHidden = R.drawable.ic_folder_list_hidden;
    public static final int iconShown = R.drawable.ic_folder_list_shown;
}
