package com.miribex.levelad.bannerad;

import com.applovin.mediation.ads.MaxAdView;

/**
 * A banner on screen: its refresh follows the screen's resume and pause, and it is destroyed with
 * the screen.
 */
public class PicsJoinBannerAd {
    private final MaxAdView mAdView;

    PicsJoinBannerAd(MaxAdView adView) {
        mAdView = adView;
    }

    public void startAutoRefresh() {
        mAdView.startAutoRefresh();
    }

    public void stopAutoRefresh() {
        mAdView.stopAutoRefresh();
    }

    public void destory() {
        mAdView.destroy();
    }
}
