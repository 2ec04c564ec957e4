// Part of the AppLovin MAX stand-in (the ad SDK is not rebuilt): the one answer its ads give to a
// load, "no fill" through onAdLoadFailed on the main thread.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

final class NoFill {
    private NoFill() {
    }

    static void report(String tag, final String adUnitId, final MaxAdListener listener) {
        Log.i(tag, "no ad for " + adUnitId);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No Fill"));
            }
        });
    }
}
