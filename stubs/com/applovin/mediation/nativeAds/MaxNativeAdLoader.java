// Stand-in for AppLovin MAX's MaxNativeAdLoader (the ad SDK is not rebuilt): every load reports
// "no fill" through onNativeAdLoadFailed on the main thread; there is never an ad to render.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final String mAdUnitId;
    private MaxNativeAdListener mListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        mAdUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        Log.i("MaxNativeAdLoader", "no ad for " + mAdUnitId);
        final MaxNativeAdListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeAdLoadFailed(mAdUnitId, new MaxError(MaxError.NO_FILL, "No Fill"));
            }
        });
    }

    /** Returns whether the view was filled: never, since no ad ever loads. */
    public boolean render(MaxNativeAdView view, MaxAd ad) {
        return false;
    }

    /** Nothing was loaded, so there is nothing to free. */
    public void destroy(MaxAd ad) {
    }

    public void destroy() {
    }
}
