package app.lib.photoselect;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class PhotoSelectLayouts {
    public static final int photo_select_ad = R.layout.photo_select_ad;
    public static final int photo_ad_parent = R.layout.photo_ad_parent;
}
