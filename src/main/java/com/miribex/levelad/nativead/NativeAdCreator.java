package com.miribex.levelad.nativead;

import android.content.Context;

/**
 * Makes the native ad part of an ad config entry: "applovin" gives an AppLovin MAX part, any other
 * type an AdMob part.
 */
public class NativeAdCreator {
    public static INativeAd creatNatvie(Context context, String adtype, String id) {
        if ("applovin".equals(adtype)) {
            return new PicsJoinNativeAdPartApplovin(id);
        }
        return new NativeAdPartAdmob(context, id);
    }
}
