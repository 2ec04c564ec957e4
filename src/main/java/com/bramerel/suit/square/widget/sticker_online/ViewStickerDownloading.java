/*
 * Shows a download panel with a title, a rounded progress bar, a loading spinner and an "apply"
 * label, all driven by the host through DownloadCallback. The constructor inflates the layout and
 * checks the network once; if mobile and wifi are both disconnected, it toasts and records the
 * result for getIsNetWorkNormal. When the progress bar reports it has finished, the title changes
 * and onDownloadCompleted fires. The close button fires onDownloadCompleted as well, so the host
 * gets the same callback whether the download ends or the panel is dismissed. setProgress shows
 * the spinner and hides the apply label, and setTextString does the reverse.
 */
package com.bramerel.suit.square.widget.sticker_online;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.insquarelite.material.sticker.online.RoundedRectProgressBar;

import resource.IdRes2;
import resource.LayoutRes2;

public class ViewStickerDownloading extends LinearLayout {
    private Context context;
    private FrameLayout container;
    private TextView titleText;
    private RoundedRectProgressBar progressBar;
    private ProgressBar loadingBar;
    private TextView applyText;
    /**
     * Starts true and is only ever set to false, by checkNetwork, so one failed check keeps it
     * false for the life of this view.
     */
    private boolean networkNormal = true;
    /**
     * May be null; every callback site checks for null before calling it.
     */
    private DownloadCallback applyListener = null;

    public ViewStickerDownloading(Context context) {
        super(context);
        this.context = context;
        initView();
        checkNetwork();
    }

    public void checkNetwork() {
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, "please open the network!", Toast.LENGTH_SHORT).show();
            networkNormal = false;
        }
    }

    public void initView() {
        LayoutInflater.from(context).inflate(LayoutRes2.view_sticker_downloading,
                this, true);
        container = (FrameLayout) findViewById(IdRes2.container);
        titleText = (TextView) findViewById(IdRes2.txt_title);
        // The title starts as a downloading message, and the progress bar's finish callback
        // replaces it.
        titleText.setText("DownLoading");
        progressBar = (RoundedRectProgressBar) findViewById(IdRes2.progress_rounded);
        progressBar.setonProgressListner(new RoundedRectProgressBar.ProgressListener() {
            @Override
            public void onProgressFinished() {
                titleText.setText("Download Completed!");
                if (applyListener != null)
                    applyListener.onDownloadCompleted();
            }
        });
        findViewById(IdRes2.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applyListener != null)
                    applyListener.onDownloadCompleted();
            }
        });
        loadingBar = (ProgressBar) findViewById(IdRes2.progress_loading);
        applyText = (TextView) findViewById(IdRes2.txt_apply);
        applyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applyListener != null) {
                    applyListener.onApplyClick();
                }
            }
        });
    }

    /**
     * Only the mobile and wifi network types are checked, so a connection of any other type counts
     * as unavailable. A null context also returns false.
     */
    public boolean isNetworkAvailable(Context mContext) {
        if (mContext == null) {
            return false;
        } else {

            ConnectivityManager cm = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobNetInfo != null && mobNetInfo.isConnected())
                    || (wifiNetInfo != null && wifiNetInfo.isConnected())) {

                return true;
            }

        }
        return false;
    }

    public void clearViews() {
        // Removes only the children of the inner container frame, not the rest of the inflated
        // layout.
        container.removeAllViews();
    }

    public void resetProgress() {
        progressBar.resetProgress();
    }

    public boolean getIsNetWorkNormal() {
        return networkNormal;
    }

    public interface DownloadCallback {
        void onDownloadCompleted();
        void onApplyClick();
    }

    public void setOnApplyClicked(DownloadCallback listener) {
        this.applyListener = listener;
    }

    public void setProgress(int progress) {
        // Each progress update also puts the spinner back and hides the apply label.
        progressBar.setProgress(progress);
        loadingBar.setVisibility(View.VISIBLE);
        applyText.setVisibility(View.GONE);
    }

    public void setTextString(String text) {
        loadingBar.setVisibility(View.GONE);
        applyText.setVisibility(View.VISIBLE);
    }
}
