// Stand-in for Google Mobile Ads' MobileAds (the ad SDK is not rebuilt): initialisation only
// reports that it is done; no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context) {
        Log.i("MobileAds", "initialized (stand-in: no ads are served)");
    }
}
