/*
 * Passes a placement name, an activity and a container to the manager that
 * PicsJoinBannerAdManager.getInstance returns for that placement. The listener it registers only
 * keeps the banner that showSucc reports.
 */
package com.miribex.levelpart.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.miribex.levelad.bannerad.PicsJoinBannerAd;
import com.miribex.levelad.bannerad.PicsJoinBannerAdManager;

/**
 * The older editors' banner: loads the placement's banner into the container through
 * PicsJoinBannerAdManager, waiting up to 10 s; with no banner the container stays empty.
 */
public class BannerAdLoader {
    /**
     * In milliseconds, the unit in which showAd takes its time limit.
     */
    private static final long OVER_TIME = 10000L;

    private final String placement;
    private final Activity activity;
    private final ViewGroup container;
    /**
     * Set only by showSucc, so it stays null until the manager reports a banner.
     */
    private PicsJoinBannerAd bannerAd;

    public BannerAdLoader(String placement, Activity activity, ViewGroup container) {
        this.placement = placement;
        this.activity = activity;
        this.container = container;
    }

    public void load() {
        // Each call asks the manager again with a new listener, and a later showSucc replaces
        // bannerAd.
        PicsJoinBannerAdManager.getInstance(placement).showAd(activity, OVER_TIME, container,
                new PicsJoinBannerAdManager.OnBannerAdManagerShowAdListener() {
                    @Override
                    public void showSucc(PicsJoinBannerAd ad) {
                        bannerAd = ad;
                    }

                    // showFail, onAdColse, onAdClick, onAdTimeOut and reloadAd do nothing here, so
                    // the container is left as the manager leaves it.
                    @Override
                    public void showFail(int code) {
                    }

                    @Override
                    public void onAdColse() {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdTimeOut() {
                    }

                    @Override
                    public void reloadAd() {
                    }
                });
    }
}
