/*
 * Download progress panel for an online sticker package, with a progress bar, a back control, and
 * an apply button that swaps places with a small spinner. On construction it inflates its layout
 * and checks connectivity. If neither Wi-Fi nor mobile data is connected, it shows a toast and
 * records the result. Progress updates go to the rounded bar; when that bar reports completion,
 * the title changes and the listener's onDownloadCompleted runs, the same call the back control
 * makes.
 */
package com.bramerel.suit.collage.widget.sticker_online;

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

import app.resids.LayoutIds;
import app.resids.ViewIds;

public class CollageViewStickerDownloading extends LinearLayout {
    private Context mContext;
    private FrameLayout container;
    private TextView textView_1;
    private RoundedRectProgressBar progressbar;
    private ProgressBar progressBar2;
    private TextView textView2;
    /**
     * Starts true and is only set false by checkNetwork, so once a failed check is seen,
     * getIsNetWorkNormal keeps returning false.
     */
    private boolean isNetWorkNormal = true;

    private DownloadListener listener = null;

    public CollageViewStickerDownloading(Context context) {
        super(context);
        mContext = context;
        initView();
        checkNetwork();
    }

    public void checkNetwork() {
        if (!isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "please open the network!", Toast.LENGTH_SHORT).show();
            isNetWorkNormal = false;
        }
    }

    public void initView() {
        LayoutInflater.from(mContext).inflate(LayoutIds.stickerDownloadingView, this, true);
        container = (FrameLayout) findViewById(ViewIds.container);
        textView_1 = (TextView) findViewById(ViewIds.downloadTitle);
        textView_1.setText("DownLoading");

        progressbar = (RoundedRectProgressBar) findViewById(ViewIds.downloadProgress);
        // Fired by the progress bar itself when it finishes; the title is relabelled before the
        // listener is notified.
        progressbar.setonProgressListner(new RoundedRectProgressBar.ProgressListener() {
            @Override
            public void onProgressFinished() {

                textView_1.setText("Download Completed!");
                if (listener != null) {
                    listener.onDownloadCompleted();
                }
            }
        });

        View backTextView = findViewById(ViewIds.back);
        backTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDownloadCompleted();
                }
            }
        });

        progressBar2 = (ProgressBar) findViewById(ViewIds.applyProgress);
        textView2 = (TextView) findViewById(ViewIds.apply);
        textView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onApplyClick();
                }
            }
        });
    }

    /**
     * A connection on either Wi-Fi or mobile counts as available; other transport types are not
     * checked, and a null context returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);


            NetworkInfo pNi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);


            NetworkInfo mNi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


            return (pNi != null && pNi.isConnected()) || (mNi != null && mNi.isConnected());
        }
        return false;
    }


    /**
     * Removes any views added to the container frame.
     */
    public void clearContainer() {
        container.removeAllViews();
    }

    public void resetProgressBar() {
        progressbar.resetProgress();
    }

    public boolean getIsNetWorkNormal() {
        return isNetWorkNormal;
    }

    public void setOnApplyClicked(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * While progress is reported, the spinner shows in place of the apply text.
     */
    public void setProgress(int progress) {
        progressbar.setProgress(progress);

        progressBar2.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.GONE);
    }

    /**
     * Switches back to showing the apply text and hides the spinner.
     */
    public void setTextString(String textString) {

        progressBar2.setVisibility(View.GONE);
        textView2.setVisibility(View.VISIBLE);

    }

    /**
     * Back and completion both map to onDownloadCompleted; onApplyClick comes only from the apply
     * text.
     */
    public interface DownloadListener {
        void onDownloadCompleted();

        void onApplyClick();
    }
}
