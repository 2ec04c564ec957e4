/*
 * Hosts a WatchAdDialog on a bare Activity, with the framework's one-line list layout, the reward
 * ad manager named "ai_reward" and 5000L, and a listener that appends each callback's word to
 * heard; after a tap and 11 seconds of main-looper time it expects the single word "failed ".
 */
package com.miribex.ui.rewardad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.miribex.levelad.rewardad.RewardAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WatchAdDialogTest {

    /** Watch with no reward ad to be had: the dialog hears that the show failed, and never that a reward was earned. */
    @Test
    public void watchWithNoAdFailsAndEarnsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WatchAdDialog dialog = new WatchAdDialog(activity);
        // text1 of simple_list_item_1 is both part of the layout and the view the test taps below.
        dialog.setLayout(android.R.layout.simple_list_item_1, android.R.id.text1, 0);
        dialog.setShowAdActivity(activity);
        dialog.setRewardAdManager(RewardAdManager.getInstance("ai_reward"), 5000L);
        final StringBuilder heard = new StringBuilder();
        dialog.setOnWatchAdDialogListener(new WatchAdDialog.WatchAdListener() {
            public void onTimeOut() { heard.append("timeout "); }
            public void onShowSucc() { heard.append("shown "); }
            public void onShowFail() { heard.append("failed "); }
            public void onEarn() { heard.append("earned "); }
            public void onAdClose() { heard.append("closed "); }
        });
        dialog.findViewById(android.R.id.text1).performClick();
        // Advancing the main looper's clock runs every callback posted with a delay inside those
        // 11 seconds, so a late timeout or earn would also show up in heard.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        // The trailing space is part of each appended word, so the exact match proves failed came
        // once and nothing else came at all.
        assertEquals("failed ", heard.toString());
    }
}
