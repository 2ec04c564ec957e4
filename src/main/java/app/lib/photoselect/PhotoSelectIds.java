package app.lib.photoselect;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class PhotoSelectIds {
    public static final int big_ad_parent = R.id.big_ad_parent;
    public static final int fl_ad = R.id.fl_ad;
    public static final int ad_photo1 = R.id.ad_photo1;
    public static final int ad_photo2 = R.id.ad_photo2;
    public static final int ad_photo3 = R.id.ad_photo3;
    public static final int ad_photo4 = R.id.ad_photo4;
    public static final int fl_ad_parent = R.id.fl_ad_parent;
}
