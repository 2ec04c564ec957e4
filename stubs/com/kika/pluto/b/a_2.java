// Stand-in for the Kika ad SDK's class, under the name its caller gives it, that takes back a
// native ad when its view leaves the window (the ad SDK is not rebuilt): no ad is ever handed out
// here, so it only logs.
package com.kika.pluto.b;

import android.util.Log;

import com.zendanex.adsdk.nativeads.NativeAd;

public class a_2 {
    public static void a(NativeAd nativeAd) {
        Log.i("KikaAd", "native ad released: " + nativeAd);
    }
}
