package org.obvivex.photoselector;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class StringRes {
    public static final int cameraError = R.string.cameraError;
    public static final int errorNoStorage = R.string.errorNoStorage;
    public static final int errorPhotoMissing = R.string.errorPhotoMissing;
    public static final int maxPhotosFormat = R.string.maxPhotosFormat;
    public static final int selectedCountFormat = R.string.selectedCountFormat;
    public static final int storageUnavailable = R.string.storageUnavailable;
}
