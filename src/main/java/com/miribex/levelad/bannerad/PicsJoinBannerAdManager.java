/*
 * Keeps one manager per part name, and builds a fresh BannerRequest for each showAd call. The
 * request owns its own id queue, its current MaxAdView and its done flag. It loads ids one at a
 * time: a failure destroys that view and moves to the next id, the first successful load goes into
 * the container and reaches the caller wrapped in PicsJoinBannerAd, and an empty queue reports
 * showFail. A main-thread timer races the waterfall; whichever sets done first wins, and the other
 * becomes a no-op.
 */
package com.miribex.levelad.bannerad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.miribex.levelad.LevelAdIdsBuild;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * One banner placement on AppLovin MAX: each show tries the placement's ad ids in the order of the
 * ad config and puts the first banner that loads into the container.
 */
public class PicsJoinBannerAdManager {
    /** Every ad of the placement failed to load, or it has none. */
    public static final int ERROR_AD_LOAD_FAIL = 870;

    /**
     * Managers are created on demand and kept for the life of the process; nothing removes them.
     */
    private static final HashMap<String, PicsJoinBannerAdManager> sInstances = new HashMap<>();

    public interface OnBannerAdManagerShowAdListener {
        void showSucc(PicsJoinBannerAd bannerAd);

        void showFail(int code);

        void onAdColse();

        void onAdClick();

        void onAdTimeOut();

        void reloadAd();
    }

    /**
     * Synchronized, so two threads asking for the same new part name get the same manager.
     */
    public static synchronized PicsJoinBannerAdManager getInstance(String partName) {
        PicsJoinBannerAdManager manager = sInstances.get(partName);
        if (manager == null) {
            manager = new PicsJoinBannerAdManager(partName);
            sInstances.put(partName, manager);
        }
        return manager;
    }

    private final String mPartName;

    private PicsJoinBannerAdManager(String partName) {
        mPartName = partName;
    }

    /**
     * Reports onAdTimeOut and drops the request if no banner has loaded and the ids are not all
     * tried within overTime ms.
     */
    public void showAd(Activity activity, long overTime, ViewGroup container, final OnBannerAdManagerShowAdListener listener) {
        // Each call gets its own request, so overlapping shows on one manager share no load state.
        final BannerRequest request = new BannerRequest(activity, container, listener);
        for (LevelAdIdsBuild.IdsInfo info : LevelAdIdsBuild.creatLevelAdisBuild(activity, mPartName).getIdlist()) {
            request.ids.add(info.getId());
        }
        // overTime is in milliseconds; for example, 5000 checks after 5 s whether the request is
        // still open.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!request.done) {
                    // finish sets done, so any later load callback returns at once, and it
                    // destroys the view that is still loading.
                    request.finish();
                    if (listener != null) listener.onAdTimeOut();
                }
            }
        }, overTime);
        // Starts on the first id right away. With no ids this reports showFail at once, and the
        // timer later finds done already set.
        request.loadNext();
    }

    private static class BannerRequest {
        final Activity activity;
        final ViewGroup container;
        final OnBannerAdManagerShowAdListener listener;
        final Queue<String> ids = new LinkedList<>();
        MaxAdView adView;
        boolean done = false;

        BannerRequest(Activity activity, ViewGroup container, OnBannerAdManagerShowAdListener listener) {
            this.activity = activity;
            this.container = container;
            this.listener = listener;
        }

        void finish() {
            done = true;
            if (adView != null) adView.destroy();
        }

        void loadNext() {
            String id = ids.poll();
            if (id == null) {
                // Sets done before reporting, so the pending timer does not also report a timeout.
                done = true;
                if (listener != null) listener.showFail(ERROR_AD_LOAD_FAIL);
                return;
            }
            final MaxAdView view = new MaxAdView(id, activity);
            adView = view;
            view.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    // Ignores callbacks that arrive after a timeout or after an earlier success.
                    if (done) return;
                    done = true;
                    // Clears whatever the container held so only the new banner shows. From here
                    // the caller owns the view and releases it through PicsJoinBannerAd.destory.
                    container.removeAllViews();
                    container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    if (listener != null) listener.showSucc(new PicsJoinBannerAd(view));
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    if (done) return;
                    // Releases the failed view before the next id gets its own new MaxAdView.
                    view.destroy();
                    loadNext();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (listener != null) listener.onAdClick();
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    // A collapsed banner is reported as closed; display, hide, display-failure and
                    // expand events are not passed on.
                    if (listener != null) listener.onAdColse();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                }

                @Override
                public void onAdExpanded(MaxAd ad) {
                }
            });
            view.loadAd();
        }
    }
}
