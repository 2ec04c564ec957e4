package com.miribex.insquarelite.view.ad;

import android.app.Activity;
import android.util.Log;

import com.miribex.levelad.rewardad.RewardAdManager;

/**
 * Shows the rewarded ad of an ad part before a locked tool of the size screen; the tool named
 * by showFor is the one the reward is for. Whether the reward was earned is only logged.
 */
public class AdUnlockHelper {
    private static final String TAG = "AdUnlockHelper";

    private final RewardAdManager manager;
    private String tool;

    public AdUnlockHelper(String partName) {
        manager = RewardAdManager.getInstance(partName);
    }

    /** Names the tool that the next reward unlocks. */
    public void showFor(String tool) {
        this.tool = tool;
    }

    public void show(Activity activity) {
        manager.showAd(activity, 5000L, new RewardAdManager.OnRewardAdManagerShowAdListener() {
            @Override
            public void showSucc() {
            }

            @Override
            public void showFail(int code) {
                Log.d(TAG, "no reward ad for " + tool + ": " + code);
            }

            @Override
            public void reloadAd() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdColse() {
            }

            @Override
            public void onAdEarn() {
                Log.d(TAG, "reward earned for " + tool);
            }

            @Override
            public void onAdTimeOut() {
                Log.d(TAG, "reward ad timed out for " + tool);
            }
        });
    }

    /** Drops a show still waiting for its ad. */
    public void release() {
        manager.setUserCancel(true);
    }
}
