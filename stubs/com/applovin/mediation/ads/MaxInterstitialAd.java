// Stand-in for AppLovin MAX's MaxInterstitialAd (the ad SDK is not rebuilt): every load reports
// "no fill" through onAdLoadFailed on the main thread, and the ad is never ready.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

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
        Log.i("MaxInterstitialAd", "no ad for " + mAdUnitId);
        final MaxAdListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(mAdUnitId, new MaxError(MaxError.NO_FILL, "No Fill"));
            }
        });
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
