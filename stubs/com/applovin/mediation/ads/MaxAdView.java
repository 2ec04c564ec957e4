// Stand-in for AppLovin MAX's MaxAdView (the ad SDK is not rebuilt): a banner view that stays
// empty; every load reports "no fill" through onAdLoadFailed on the main thread.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String mAdUnitId;
    private MaxAdViewAdListener mListener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        NoFill.report("MaxAdView", mAdUnitId, mListener);
    }

    /** No ad is ever shown, so there is nothing to refresh. */
    public void startAutoRefresh() {
        Log.i("MaxAdView", "auto refresh on for " + mAdUnitId);
    }

    public void stopAutoRefresh() {
        Log.i("MaxAdView", "auto refresh off for " + mAdUnitId);
    }

    public void destroy() {
        mListener = null;
    }
}
