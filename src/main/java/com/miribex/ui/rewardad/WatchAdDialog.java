/*
 * Hosts a caller-supplied layout whose button shows a reward ad through RewardAdManager and relays
 * the ad's outcome to a WatchAdListener. setLayout inflates the layout and wires the button, while
 * setShowAdActivity and setRewardAdManager must be called before the button is clicked, since
 * doWatchAd uses the manager and activity without checks. Subclasses override showLoadingAd and
 * hideLoadingAd to show progress while an ad reloads.
 */
package com.miribex.ui.rewardad;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miribex.levelad.rewardad.RewardAdManager;

public class WatchAdDialog extends ConstraintLayout {


    Context mContext;

    @LayoutRes
    int mLayoutResID;

    @IdRes
    int mWatchButton;

    WatchAdListener mListener;
    Activity mActivity;
    RewardAdManager mRewardAdManager;
    /**
     * Passed unchanged to RewardAdManager.showAd with each request.
     */
    long mOverTime;
    ViewGroup mParent;
    View mThisView;

    public WatchAdDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Each click starts a new show request; the callbacks below forward to mListener only when one
     * is set, so events are dropped without a listener.
     */
    private void doWatchAd() {

        mRewardAdManager.showAd(mActivity, mOverTime, new RewardAdManager.OnRewardAdManagerShowAdListener() {
            @Override
            public void showFail(int code) {
                hideLoadingAd();
                if (mListener != null) {
                    mListener.onShowFail();
                }
            }

            @Override
            public void reloadAd() {
                // A reload in progress shows the loading hook; it is hidden again on success or
                // failure.
                showLoadingAd();
            }

            @Override
            public void showSucc() {
                hideLoadingAd();
                if (mListener != null) {
                    mListener.onShowSucc();
                }
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdColse() {
                // Starts loading the next ad before notifying the listener, with no load callback,
                // so the next click can find an ad ready.
                mRewardAdManager.load(mActivity, null);
                if (mListener != null) {
                    mListener.onAdClose();
                }
            }

            @Override
            public void onAdEarn() {
                if (mListener != null) {
                    mListener.onEarn();
                }
            }

            @Override
            public void onAdTimeOut() {
                if (mListener != null) {
                    mListener.onTimeOut();
                }
            }
        });
    }


    protected View getThisView() {
        return mThisView;
    }

    /**
     * 设置布局id
     **/
    public void setLayout(@LayoutRes int watchAdDialog, @IdRes int watchAdButton, @IdRes int adView) {
        mLayoutResID = watchAdDialog;
        mWatchButton = watchAdButton;

        // Inflates with this view as parent and attaches it, so the returned view is this dialog
        // and the button lookup searches the new children.
        mThisView = LayoutInflater.from(mContext).inflate(mLayoutResID, this, true);
        View visButton = (View) mThisView.findViewById(mWatchButton);
        visButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doWatchAd();
            }
        });
    }

    public void setupView() {

    }

    /**
     * Empty hook; subclasses override it to remove their loading indicator.
     */
    protected void hideLoadingAd() {

    }

    /**
     * Empty hook; subclasses override it to show a loading indicator while an ad reloads.
     */
    protected void showLoadingAd() {

    }

    public void setShowAdActivity(Activity activity) {
        mActivity = activity;
    }

    public void setRewardAdManager(RewardAdManager loader, long overTime) {
        mRewardAdManager = loader;
        mOverTime = overTime;
    }


    public void setOnWatchAdDialogListener(WatchAdListener listener) {
        mListener = listener;
    }

    public interface WatchAdListener {
        void onTimeOut();

        void onShowSucc();

        void onShowFail();

        void onEarn();

        void onAdClose();
    }


}
