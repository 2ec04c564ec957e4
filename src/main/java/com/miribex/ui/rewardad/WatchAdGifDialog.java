/*
 * Hosts a caller-supplied layout with an apply button and a close button that report clicks to a
 * WatchAdGifListener. setLayout only records the layout and button ids, and setupView later
 * inflates the layout and wires both buttons, so setLayout must come first.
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

public class WatchAdGifDialog extends ConstraintLayout {

    Context mContext;
    @LayoutRes
    int mLayoutResID;
    WatchAdGifListener mListener;
    Activity mActivity;
    @IdRes
    int mApplayButton;

    @IdRes
    int mCloseButtonId;

    ViewGroup mParent;
    View mThisView;

    public WatchAdGifDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }


    /**
     * 设置布局id
     **/
    public void setLayout(@LayoutRes int watchAdGifDialog, @IdRes int applyButton, @IdRes int closeButton) {
        // Nothing is inflated here; the ids take effect only when setupView runs.
        mLayoutResID = watchAdGifDialog;
        mApplayButton = applyButton;
        mCloseButtonId = closeButton;

    }

    public void setOnWatchAdGifDialogListener(WatchAdGifListener listener) {
        mListener = listener;
    }

    public void setupView() {

        // Attaches the inflated layout to this view; calling setupView twice would inflate a
        // second copy and wire only the first matching buttons.
        mThisView = LayoutInflater.from(mContext).inflate(mLayoutResID, this, true);
        View visButton = (View) mThisView.findViewById(mApplayButton);
        visButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doApply();
            }
        });
        View visCloseButton = (View) mThisView.findViewById(mCloseButtonId);
        visCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doColse();
            }
        });

    }


    /**
     * Clicks made while no listener is set are silently ignored, in both this method and doColse.
     */
    private void doApply() {
        if (mListener != null) {
            mListener.onApply();
        }
    }


    private void doColse() {
        if (mListener != null) {
            mListener.onClose();
        }
    }

    public interface WatchAdGifListener {
        void onApply();

        void onClose();

    }


}
