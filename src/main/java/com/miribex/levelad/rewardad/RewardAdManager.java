package com.miribex.levelad.rewardad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.miribex.levelad.LevelAdIdsBuild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * One reward ad placement: its ads are loaded as a waterfall in the order of the ad config, and a
 * show waits up to its time limit for a load. The reward reaches the caller only through onAdEarn.
 */
public class RewardAdManager {
    /** Every ad of the placement failed to load, or it has none. */
    public static final int ERROR_AD_LOAD_FAIL = 870;
    /** A loaded ad could not be shown. */
    public static final int ERROR_AD_SHOW_FAIL = 871;

    private static final long BEAT = 300;
    private static final HashMap<String, RewardAdManager> sInstances = new HashMap<>();

    public interface OnRewardAdManagerLoadListener {
        void loadSucc();

        void loadFail(int code);
    }

    public interface OnRewardAdManagerShowAdListener {
        void showSucc();

        void showFail(int code);

        void reloadAd();

        void onAdClick();

        void onAdColse();

        void onAdEarn();

        void onAdTimeOut();
    }

    public static synchronized RewardAdManager getInstance(String partName) {
        RewardAdManager manager = sInstances.get(partName);
        if (manager == null) {
            manager = new RewardAdManager(partName);
            sInstances.put(partName, manager);
        }
        return manager;
    }

    private final String mPartName;
    private final List<PicsJoinRewardAd> mParts = new ArrayList<>();
    private final Queue<PicsJoinRewardAd> mQueue = new LinkedList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PicsJoinRewardAd mLoadedAd;
    private boolean isLoading = false;
    private boolean isUserCancel = false;
    private OnRewardAdManagerLoadListener mLoadListener;

    protected RewardAdManager(String partName) {
        mPartName = partName;
    }

    /** The part that loads and shows one ad id of the placement. */
    protected PicsJoinRewardAd createPart(String id) {
        return new PicsJoinRewardAdApplovin(id);
    }

    /**
     * A loaded ad is reported at once; a load already running keeps its own listener.
     */
    public void load(Activity activity, OnRewardAdManagerLoadListener listener) {
        if (mLoadedAd != null) {
            if (listener != null) listener.loadSucc();
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        mLoadListener = listener;
        if (mParts.isEmpty()) {
            for (LevelAdIdsBuild.IdsInfo info : LevelAdIdsBuild.creatLevelAdisBuild(activity, mPartName).getIdlist()) {
                mParts.add(createPart(info.getId()));
            }
        }
        mQueue.clear();
        mQueue.addAll(mParts);
        loadNext(activity);
    }

    private void loadNext(final Activity activity) {
        final PicsJoinRewardAd ad = mQueue.poll();
        if (ad == null) {
            isLoading = false;
            if (mLoadListener != null) mLoadListener.loadFail(ERROR_AD_LOAD_FAIL);
            return;
        }
        ad.setLoadSuccess(false);
        ad.setLoadFailed(false);
        // The first outcome counts: the part's own timeout may report a failure after it.
        ad.loadAd(activity, new PicsJoinRewardAd.OnRewardAdLoadListener() {
            @Override
            public void loadSuccess() {
                if (ad.isLoadSuccess() || ad.isLoadFailed()) return;
                ad.setLoadSuccess(true);
                isLoading = false;
                mLoadedAd = ad;
                if (mLoadListener != null) mLoadListener.loadSucc();
            }

            @Override
            public void loadFailed() {
                if (ad.isLoadSuccess() || ad.isLoadFailed()) return;
                ad.setLoadFailed(true);
                loadNext(activity);
            }
        });
        ad.setupTimeOut();
    }

    /** A cancelled show drops its wait silently; the load goes on for the next show. */
    public void setUserCancel(boolean userCancel) {
        isUserCancel = userCancel;
    }

    /**
     * Shows a loaded ad at once. Otherwise reloadAd is reported, a load is started, and every 300
     * ms the show checks again: an ad shows, a finished failed load gives showFail, and overTime
     * ms without either gives onAdTimeOut.
     */
    public void showAd(final Activity activity, final long overTime, final OnRewardAdManagerShowAdListener listener) {
        isUserCancel = false;
        if (mLoadedAd != null) {
            doShow(activity, listener);
            return;
        }
        if (listener != null) listener.reloadAd();
        load(activity, null);
        beat(activity, overTime, 0, listener);
    }

    private void beat(final Activity activity, final long overTime, final long pastTime, final OnRewardAdManagerShowAdListener listener) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long past = pastTime + BEAT;
                if (isUserCancel) {
                    return;
                }
                if (mLoadedAd != null) {
                    doShow(activity, listener);
                } else if (!isLoading) {
                    if (listener != null) listener.showFail(ERROR_AD_LOAD_FAIL);
                } else if (past >= overTime) {
                    if (listener != null) listener.onAdTimeOut();
                } else {
                    beat(activity, overTime, past, listener);
                }
            }
        }, BEAT);
    }

    /** Each loaded ad is shown once. */
    private void doShow(Activity activity, final OnRewardAdManagerShowAdListener listener) {
        PicsJoinRewardAd ad = mLoadedAd;
        mLoadedAd = null;
        ad.showAd(activity, new PicsJoinRewardAd.OnRewardAdShowListener() {
            @Override
            public void onAdFailedToShowFullScreenContent(int errorCode) {
                if (listener != null) listener.showFail(ERROR_AD_SHOW_FAIL);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                if (listener != null) listener.showSucc();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (listener != null) listener.onAdColse();
            }

            @Override
            public void onUserEarnedReward(boolean earned, String rewardType) {
                if (earned && listener != null) listener.onAdEarn();
            }

            @Override
            public void onAdNotReady() {
                if (listener != null) listener.showFail(ERROR_AD_SHOW_FAIL);
            }

            @Override
            public void onAdClicked() {
                if (listener != null) listener.onAdClick();
            }
        });
    }
}
