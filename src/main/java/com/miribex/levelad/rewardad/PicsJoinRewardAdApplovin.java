/*
 * Wraps an AppLovin MAX rewarded ad for the placement in mPid. loadAd stores the load listener,
 * gets the MaxRewardedAd for the placement with the given activity and attaches a listener. That
 * listener forwards load results to the load listener and playback events to mShowListener, and
 * loadAd then starts the load. showAd records the show listener first and plays the ad only when
 * it is ready, so show events reach the listener from the most recent showAd call.
 */
package com.miribex.levelad.rewardad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public class PicsJoinRewardAdApplovin extends PicsJoinRewardAd {
    private MaxRewardedAd mMaxRewardedAd;
    MaxAd mLoadedAd;
    OnRewardAdShowListener  mShowListener;
    public PicsJoinRewardAdApplovin(String pid) {
        mPid= pid;
    }
    @Override
    public boolean allowedLoad(){
        return true;
    }
    @Override
    public boolean initallow(){
        return false;
    }

    @Override
    public void loadAd(Activity activity, OnRewardAdLoadListener loadListener) {
        // Stored in mLoadAdListener so that the base class's timeout handler reports to the same
        // listener.
        setOnRewardAdLoadListener(loadListener);
        mMaxRewardedAd = MaxRewardedAd.getInstance(mPid, activity);
        // The listener is replaced on each load, so callbacks reach the load listener of the
        // latest loadAd and the show listener of the latest showAd.
        mMaxRewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                mLoadedAd = ad;
                if (loadListener != null) {
                    loadListener.loadSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Only the failure itself is reported; the MaxError is dropped.
                if (loadListener != null) {
                    loadListener.loadFailed();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Hiding the ad is reported as the dismissal of the full-screen content.
                if (mShowListener != null) {
                    mShowListener.onAdDismissedFullScreenContent();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (mShowListener != null) {
                    mShowListener.onAdClicked();
                }
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                // onAdShowedFullScreenContent fires when the video completes rather than when it
                // is displayed; onAdDisplayed forwards nothing.
                if (mShowListener != null) {
                    mShowListener.onAdShowedFullScreenContent();
                }
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (mShowListener != null) {
                    // The reward is always reported as earned with an empty type; the
                    // MaxReward values are not passed on.
                    mShowListener.onUserEarnedReward(true, "");
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (mShowListener != null) {
                    // Display failures are always reported with code 0.
                    mShowListener.onAdFailedToShowFullScreenContent(0);
                }
            }
        });
        mMaxRewardedAd.loadAd();
    }



    @Override
    public void setOnRewardAdLoadListener(OnRewardAdLoadListener loaderListener) {
        mLoadAdListener = loaderListener;
    }

    @Override
    public void showAd(Activity activity, OnRewardAdShowListener showlistener) {
        // Stored before the readiness checks, so even a call that finds no ready ad replaces the
        // listener that later callbacks reach.
        mShowListener = showlistener;
        // A null instance means loadAd has never run; the isReady check below covers a load that
        // is still pending or has failed.
        if (mMaxRewardedAd == null) {
            if (showlistener != null) {
                showlistener.onAdNotReady();
            }
            return;
        }

        if (!mMaxRewardedAd.isReady()) {
            if (showlistener != null) {
                showlistener.onAdNotReady();
            }
            return;
        }
        mMaxRewardedAd.showAd();
    }

    @Override
    public String getClassname() {
        return null;
    }

    @Override
    public int getShowPriority() {
        return 0;
    }

    @Override
    public void dispose() {

    }
}
