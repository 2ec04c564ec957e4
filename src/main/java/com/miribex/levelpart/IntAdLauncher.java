/*
 * Decides whether to show an interstitial ad at a named screen position, and shows it. tryShowAd
 * runs a chain of IntAdLimiter checks, each consulted only if the one before it passed: a
 * per-position random chance, the configured user group, a minimum save count, today's show cap
 * and the minimum gap since the last show. A successful show updates the counters that these
 * checks read and starts loading the next ad.
 */
package com.miribex.levelpart;

import android.app.Activity;

import com.miribex.levelad.intad.PicsJoinIntAdManager;

public class IntAdLauncher {

    /**
     * Positions other than enter, back and save leave canshow false, so nothing is shown.
     */
    public static void tryShowAd(Activity activity,String position){
        boolean canshow = false;
        if("enter".equals(position)){
            canshow = IntAdLimiter.shouldShowEnterAd();
        }
        if("back".equals(position)){
            canshow = IntAdLimiter.shouldShowBackAd();
        }
        if("save".equals(position)){
            canshow = IntAdLimiter.shouldShowSaveAd();
        }
        if(canshow){
            canshow = IntAdLimiter.isUserGroupAllowed();
        }
        if(canshow){
            canshow = IntAdLimiter.hasReachedFirstShow();
        }
        if(canshow){
            canshow = IntAdLimiter.isBelowMaxCount();
        }
        if(canshow){
            canshow = IntAdLimiter.isIntervalElapsed();
        }
        if(canshow){
            showBaseIntAd(activity);
        }
    }

    private static void showBaseIntAd(Activity activity){
        PicsJoinIntAdManager adManager = PicsJoinIntAdManager.getInstace("base_intad");

        adManager.showAd(activity, 80,new PicsJoinIntAdManager.OnIntAdManagerShowAdListener(){

            @Override
            public void showSucc() {
                // Counting inside showSucc means only ads that actually appeared count against the
                // daily cap and the interval.
                IntAdLimiter.incrementShowCount();
                IntAdLimiter.recordLastShowTime();

                adManager.loadAd(activity, new PicsJoinIntAdManager.OnIntAdManagerLoadListener(){
                    @Override
                    public void loadFail(int i) {

                    }

                    @Override
                    public void loadSucc() {

                    }
                });

            }

            @Override
            public void showFail(int i) {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdColse() {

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
