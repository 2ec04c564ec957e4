/*
 * Base for rewarded-ad sources. It holds load permission, the success and failure flags, the
 * placement id and the listener types, and leaves loading, showing and disposal to subclasses.
 * setupTimeOut starts a background thread that sleeps for getTimeOutTime() seconds and then
 * messages mHandler. The handler reports loadFailed to mLoadAdListener only if neither flag has
 * been set by then, so the timeout report reaches only a listener stored in that field.
 */
package com.miribex.levelad.rewardad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public abstract class PicsJoinRewardAd {
    protected static final String TAG = "RewardAd";
    boolean isDebugMode = false;

    public void setDebugMode() {
        isDebugMode = true;
    }


    public boolean allowedLoad() {
        return allowedLoad;
    }

    public void setAllowedLoad(boolean allowedLoad) {
        this.allowedLoad = allowedLoad;
    }

    private boolean allowedLoad;
    public void setContext(Context context){

    }
    private boolean loadSuccess;

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    private boolean loadFailed;

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    public abstract boolean initallow();

    public abstract int getShowPriority();
    /**
     * Counted in seconds: setupTimeOut multiplies by 1000, so the default of 10 waits 10000 ms.
     */
    protected int getTimeOutTime(){
        return 10;
    }
    public abstract String getClassname();
    protected String mPid;
    /**
     * Reports a load failure if loading has neither succeeded nor failed within the timeout.
     */
    public void setupTimeOut(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(getTimeOutTime() * 1000);
                    // The wait runs off the main thread, and the message hands the flag check to
                    // mHandler's thread.
                    mHandler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }
    private boolean sameAsNextPriority=false;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs this object; construction must happen on a thread with a looper, such as the main
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the loadSuccess and loadFailed flags are checked, so a result that a subclass
            // never records in them still leads to a timeout loadFailed.
            if (isLoadSuccess()) return;
            if (isLoadFailed()) return;
            if (mLoadAdListener != null) {
                mLoadAdListener.loadFailed();
            }
        }
    };

    /**
     * This interface is used to listen for notifications about loading a reward ad.
     */
    public interface OnRewardAdLoadListener {
        /**
         * Called when a reward ad has been successfully loaded.
         */
        void loadSuccess();

        /**
         * Called when a reward ad has failed to load.
         */
        void loadFailed();


    }

    /**
     * Set through setOnRewardAdLoadListener and read by the timeout handler.
     */
    protected OnRewardAdLoadListener mLoadAdListener;

    /**
     * Starts loading the reward ad.
     *
     * @param loaderListener Load result listener.
     */

    public abstract void loadAd(Activity activity, OnRewardAdLoadListener loaderListener);


    public abstract void  dispose();

    public abstract void setOnRewardAdLoadListener(OnRewardAdLoadListener loaderListener);

    public abstract void showAd(Activity activity,OnRewardAdShowListener showlistener);

    public interface OnRewardAdShowListener {
        void onAdFailedToShowFullScreenContent(int errorCode);

        void onAdShowedFullScreenContent();

        void onAdDismissedFullScreenContent();

        void onUserEarnedReward(boolean earned,String rewardType);

        void onAdNotReady();

        void onAdClicked();
    }
}
