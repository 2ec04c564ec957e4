/*
 * Base for one native-ad network part: it tracks whether the part may load and whether its load
 * succeeded or failed, and offers a load timeout. setupTimeOut sleeps on a new thread for
 * getTimeOutTime seconds, then messages a Handler. The Handler calls the stored load listener's
 * loadFailed with code 0 unless a success or failure flag is already set. Subclasses supply
 * loading and showing, and must keep listener and the flags current for the timeout to stay silent
 * after a result.
 */
package com.miribex.levelad.nativead;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import app.ads.AdInfo;

public abstract  class INativeAd {

    private boolean loadFailed;

    private boolean loadSuccess;

    /**
     * Defaults to false, so a part refuses loading until something calls setAllowedLoad(true).
     */
    private boolean allowedLoad;

    public boolean allowedLoad() {
        return allowedLoad;
    }

    public void setAllowedLoad(boolean allowedLoad) {
        this.allowedLoad = allowedLoad;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }


    public abstract String getClassname();

    public abstract void	dispose();

    public abstract void	showAd(onIntAdShowListener listener);



    public abstract void	loadAd(Context context, onIntAdLoadListener listener);

    public abstract void	setOnIntAdLoadListener(onIntAdLoadListener listener);

    public abstract boolean	initallow();

    public abstract AdInfo getAdInfo();




    /**
     * Read by the timeout handler; when null, the timeout reports nothing.
     */
    protected onIntAdLoadListener listener;

    protected onIntAdShowListener showlistener;

    private boolean sameAsNextPriority = false;

    public abstract int getShowPriority();

    protected String mPid;

    public interface onIntAdLoadListener {

        public void loadSuccess(INativeAd iNativeAdPart);

        public void loadFailed(INativeAd iNativeAdPart, int errorCode);

    }


    public interface onIntAdShowListener {

        public void onAdOpen();

        public void onAdNull();

        public void onAdImpressing();

        public void onAdClose();

        public void onClicked();

    }


    /**
     * Seconds; setupTimeOut multiplies by 1000, so the default waits 35 s.
     */
    protected int getTimeOutTime() {
        return 35;
    }

    public  abstract void showAd(Activity activity, ViewGroup adc, @LayoutRes int layoutId, onIntAdShowListener listener);



    protected boolean getReloadWhenClicked() {
        return false;
    }

    protected boolean getDissmissWhenClicked() {
        return false;
    }


    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread
     * constructing the part, and the timeout's loadFailed runs there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if (isLoadSuccess()) {
                return;
            }

            if (isLoadFailed()) {
                return;
            }

            if (listener != null) {
                listener.loadFailed(INativeAd.this, 0);
            }

        }

    };


    /**
     * Each call starts its own sleeping thread, and no reference to it is kept. A timeout becomes
     * harmless only once loadSuccess or loadFailed has been set.
     */
    public  void setupTimeOut() {

        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    Thread.sleep(getTimeOutTime() * 1000);

                    mHandler.sendEmptyMessage(0);

                } catch (InterruptedException e) {

                    e.printStackTrace();

                }
            }

        }).start();

    }

}
