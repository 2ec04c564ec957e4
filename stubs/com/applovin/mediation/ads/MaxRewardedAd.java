// Stand-in for AppLovin MAX's MaxRewardedAd (the ad SDK is not rebuilt): every load reports "no
// fill" through onAdLoadFailed on the main thread, the ad is never ready, and no reward is ever
// granted.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();

    private final String mAdUnitId;
    private MaxRewardedAdListener mListener;

    private MaxRewardedAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /** One instance for each ad unit id, as the SDK keeps them. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = sInstances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            sInstances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        NoFill.report("MaxRewardedAd", mAdUnitId, mListener);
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
}
