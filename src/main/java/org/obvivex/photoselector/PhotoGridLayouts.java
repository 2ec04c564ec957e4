package org.obvivex.photoselector;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class PhotoGridLayouts {
    public static final int singleSelectorLayout = R.layout.single_selector_layout;
    public static final int defaultLayout = R.layout.default_layout;
    public static final int contentLayout = R.layout.single_photo_selector;
    public static final int photoItem = R.layout.photo_item;
}
