// Stand-in for AppLovin MAX's MaxRewardedAdListener: the callbacks of a rewarded ad, on top of
// those of every ad.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
