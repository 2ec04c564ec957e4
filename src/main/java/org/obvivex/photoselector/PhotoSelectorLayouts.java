package org.obvivex.photoselector;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class PhotoSelectorLayouts {
    public static final int multiPhotoSelector = R.layout.multi_photo_selector;
}
