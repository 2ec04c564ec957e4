package adviews;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class NativeAdViewIds {
    public static final int mediaView = R.id.mediaView;
    public static final int headline = R.id.headline;
    public static final int body = R.id.body;
    public static final int callToAction = R.id.callToAction;
    public static final int icon = R.id.icon;
    public static final int mediaContent = R.id.mediaContent;
}
