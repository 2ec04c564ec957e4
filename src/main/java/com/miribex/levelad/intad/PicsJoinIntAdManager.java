package com.miribex.levelad.intad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.miribex.levelad.LevelAdIdsBuild;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * One interstitial placement on AppLovin MAX: its ad ids are loaded as a waterfall in the order of
 * the ad config, and a show waits up to its time limit for a load.
 */
public class PicsJoinIntAdManager {
    /** Every ad of the placement failed to load, or it has none. */
    public static final int ERROR_AD_LOAD_FAIL = 870;
    /** A loaded ad could not be shown. */
    public static final int ERROR_AD_SHOW_FAIL = 871;

    private static final long BEAT = 300;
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

    public static synchronized PicsJoinIntAdManager getInstace(String partName) {
        PicsJoinIntAdManager manager = sInstances.get(partName);
        if (manager == null) {
            manager = new PicsJoinIntAdManager(partName);
            sInstances.put(partName, manager);
        }
        return manager;
    }

    private final String mPartName;
    private final Queue<String> mQueue = new LinkedList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MaxInterstitialAd mLoadingAd;
    private MaxInterstitialAd mLoadedAd;
    private boolean isLoading = false;
    private OnIntAdManagerLoadListener mLoadListener;
    private OnIntAdManagerShowAdListener mShowListener;

    private PicsJoinIntAdManager(String partName) {
        mPartName = partName;
    }

    /**
     * A loaded ad is reported at once; a load already running keeps its own listener.
     */
    public void loadAd(Activity activity, OnIntAdManagerLoadListener listener) {
        if (mLoadedAd != null) {
            if (listener != null) listener.loadSucc();
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        mLoadListener = listener;
        mQueue.clear();
        for (LevelAdIdsBuild.IdsInfo info : LevelAdIdsBuild.creatLevelAdisBuild(activity, mPartName).getIdlist()) {
            mQueue.add(info.getId());
        }
        loadNext(activity);
    }

    private void loadNext(final Activity activity) {
        String id = mQueue.poll();
        if (id == null) {
            isLoading = false;
            mLoadingAd = null;
            if (mLoadListener != null) mLoadListener.loadFail(ERROR_AD_LOAD_FAIL);
            return;
        }
        final MaxInterstitialAd ad = new MaxInterstitialAd(id, activity);
        mLoadingAd = ad;
        ad.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                isLoading = false;
                mLoadingAd = null;
                mLoadedAd = ad;
                if (mLoadListener != null) mLoadListener.loadSucc();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                ad.destroy();
                loadNext(activity);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (mShowListener != null) mShowListener.showSucc();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                ad.destroy();
                if (mShowListener != null) mShowListener.onAdColse();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (mShowListener != null) mShowListener.onAdClick();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                ad.destroy();
                if (mShowListener != null) mShowListener.showFail(ERROR_AD_SHOW_FAIL);
            }
        });
        ad.loadAd();
    }

    /**
     * Shows a loaded ad at once. Otherwise reloadAd is reported, a load is started, and every 300
     * ms the show checks again: an ad shows, a finished failed load gives showFail, and overTime
     * ms without either gives onAdTimeOut.
     */
    public void showAd(final Activity activity, final long overTime, final OnIntAdManagerShowAdListener listener) {
        if (mLoadedAd != null) {
            doShow(listener);
            return;
        }
        if (listener != null) listener.reloadAd();
        loadAd(activity, null);
        beat(overTime, 0, listener);
    }

    private void beat(final long overTime, final long pastTime, final OnIntAdManagerShowAdListener listener) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long past = pastTime + BEAT;
                if (mLoadedAd != null) {
                    doShow(listener);
                } else if (!isLoading) {
                    if (listener != null) listener.showFail(ERROR_AD_LOAD_FAIL);
                } else if (past >= overTime) {
                    if (listener != null) listener.onAdTimeOut();
                } else {
                    beat(overTime, past, listener);
                }
            }
        }, BEAT);
    }

    /** Each loaded ad is shown once. */
    private void doShow(OnIntAdManagerShowAdListener listener) {
        MaxInterstitialAd ad = mLoadedAd;
        mLoadedAd = null;
        mShowListener = listener;
        ad.showAd();
    }
}
