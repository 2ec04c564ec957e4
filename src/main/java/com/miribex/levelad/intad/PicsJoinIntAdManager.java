/*
 * Runs interstitial ad units of AppLovin MAX through the waterfall and timed show inherited from
 * RewardAdManager. getInstace gives one manager per part name. loadAd and showAd wrap the caller's
 * listeners in the base listener types and call the base methods. Because createPart is
 * overridden, the base queue holds IntAdPart objects. Each IntAdPart creates a new
 * MaxInterstitialAd per load and forwards the SDK callbacks to the base manager's load and show
 * listeners. An IntAdPart keeps its last ad and show listener between calls, so a show must follow
 * a successful load of that part.
 */
package com.miribex.levelad.intad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.miribex.levelad.rewardad.PicsJoinRewardAd;
import com.miribex.levelad.rewardad.RewardAdManager;

import java.util.HashMap;

/**
 * One interstitial placement on AppLovin MAX: the waterfall and the timed show of RewardAdManager,
 * over interstitial ad units, which never earn a reward.
 */
public class PicsJoinIntAdManager extends RewardAdManager {
    /**
     * This map is separate from RewardAdManager's own, so an interstitial manager and a reward
     * manager with the same part name are distinct objects.
     */
    private static final HashMap<String, PicsJoinIntAdManager> sInstances = new HashMap<>();

    public interface OnIntAdManagerLoadListener {
        void loadFail(int code);

        void loadSucc();
    }

    public interface OnIntAdManagerShowAdListener {
        void showSucc();

        void showFail(int code);

        void onAdClick();

        void onAdColse();

        void onAdTimeOut();

        void reloadAd();
    }

    /**
     * Synchronized, so the check-then-put creates at most one manager per part name.
     */
    public static synchronized PicsJoinIntAdManager getInstace(String partName) {
        if (!sInstances.containsKey(partName)) {
            sInstances.put(partName, new PicsJoinIntAdManager(partName));
        }
        return sInstances.get(partName);
    }

    private PicsJoinIntAdManager(String partName) {
        super(partName);
    }

    /**
     * The base load calls this for each ad id of the placement, so the waterfall here runs over
     * IntAdPart objects.
     */
    @Override
    protected PicsJoinRewardAd createPart(String id) {
        return new IntAdPart(id);
    }

    /**
     * The listener is called without a null check, so it must not be null. If a load is already
     * running, the base load returns early and this listener is never called.
     */
    public void loadAd(Activity activity, final OnIntAdManagerLoadListener listener) {
        load(activity, new OnRewardAdManagerLoadListener() {
            @Override
            public void loadSucc() {
                listener.loadSucc();
            }

            @Override
            public void loadFail(int code) {
                listener.loadFail(code);
            }
        });
    }

    /**
     * Overload resolution picks the base showAd because the adapter is an
     * OnRewardAdManagerShowAdListener. The caller's listener must not be null, since every event
     * is forwarded without a check.
     */
    public void showAd(Activity activity, long overTime, final OnIntAdManagerShowAdListener listener) {
        showAd(activity, overTime, new OnRewardAdManagerShowAdListener() {
            @Override
            public void showSucc() {
                listener.showSucc();
            }

            @Override
            public void showFail(int code) {
                listener.showFail(code);
            }

            @Override
            public void reloadAd() {
                listener.reloadAd();
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdColse() {
                listener.onAdColse();
            }

            @Override
            public void onAdEarn() {
                // An interstitial has no reward.
            }

            @Override
            public void onAdTimeOut() {
                listener.onAdTimeOut();
            }
        });
    }

    /** One interstitial ad unit of the waterfall; each load makes a new ad. */
    private static class IntAdPart extends PicsJoinRewardAd {
        private MaxInterstitialAd mAd;
        private OnRewardAdShowListener mShowListener;

        IntAdPart(String pid) {
            // Stores the ad unit id in the inherited field that loadAd reads when it builds each
            // new interstitial.
            mPid = pid;
        }

        @Override
        public void loadAd(Activity activity, final OnRewardAdLoadListener loadListener) {
            setOnRewardAdLoadListener(loadListener);
            // Destroys the previous interstitial before making the next one, since each load
            // creates a new MaxInterstitialAd.
            dispose();
            final MaxInterstitialAd ad = new MaxInterstitialAd(mPid, activity);
            mAd = ad;
            ad.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    // The base manager keeps only the first outcome of a load. A later callback,
                    // such as a failure from the part's own timeout, is dropped.
                    loadListener.loadSuccess();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    loadListener.loadFailed();
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    // The show callbacks use mShowListener, which showAd sets just before asking
                    // the SDK to show. They assume the ad is shown through showAd.
                    mShowListener.onAdShowedFullScreenContent();
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    mShowListener.onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    mShowListener.onAdClicked();
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                    // The SDK error is not passed on; the base manager maps any show failure to
                    // ERROR_AD_SHOW_FAIL anyway.
                    mShowListener.onAdFailedToShowFullScreenContent(0);
                }
            });
            ad.loadAd();
        }

        @Override
        public void showAd(Activity activity, OnRewardAdShowListener showListener) {
            // This must follow a successful load. The base manager calls it only through doShow,
            // after loadSuccess has recorded this part as the loaded ad.
            mShowListener = showListener;
            mAd.showAd();
        }

        @Override
        public void setOnRewardAdLoadListener(OnRewardAdLoadListener loaderListener) {
            mLoadAdListener = loaderListener;
        }

        @Override
        public void dispose() {
            // mAd keeps its reference after destroy; the next loadAd replaces it with a new ad.
            if (mAd != null) mAd.destroy();
        }

        @Override
        public boolean initallow() {
            return false;
        }

        @Override
        public int getShowPriority() {
            return 0;
        }

        @Override
        public String getClassname() {
            return MaxInterstitialAd.class.getName();
        }
    }
}
