package com.miribex.levelpart.int_ad;

import com.miribex.levelpart.IntAdLimiter;

/**
 * The older editors' interstitial positions: each rolls its position's share of the interstitial
 * rate (IntAdLimiter), true when the position gets its chance.
 */
public class InterstitialAdPlacement {

    public static boolean back() {
        return IntAdLimiter.shouldShowBackAd();
    }

    public static boolean enter() {
        return IntAdLimiter.shouldShowEnterAd();
    }

    public static boolean save() {
        return IntAdLimiter.shouldShowSaveAd();
    }

    public static boolean forBack() {
        return back();
    }

    public static boolean forEnter() {
        return enter();
    }

    public static boolean forSave() {
        return save();
    }
}
