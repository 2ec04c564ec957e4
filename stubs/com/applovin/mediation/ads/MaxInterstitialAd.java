// Stand-in for AppLovin MAX's MaxInterstitialAd (the ad SDK is not rebuilt): every load reports
// "no fill" through onAdLoadFailed on the main thread, and the ad is never ready.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String mAdUnitId;
    private MaxAdListener mListener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        NoFill.report("MaxInterstitialAd", mAdUnitId, mListener);
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing is loaded, so showing fails at once. */
    public void showAd() {
        if (mListener != null) {
            mListener.onAdDisplayFailed(null, new MaxError(MaxError.NO_FILL, "No ad loaded"));
        }
    }

    public void destroy() {
        mListener = null;
    }
}
