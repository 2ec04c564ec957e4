/*
 * A download dialog view with a status text, a rounded progress bar, a spinner, an apply text and
 * an ad container. Creating it inflates the layout and checks the network once. Callers push
 * progress through setProgress. The listener receives onDownloadCompleted when the rounded bar
 * reports it has finished or when close is tapped, and onApplyClick when the apply text is tapped.
 */
package com.miribex.insquarelite.material.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.insquarelite.material.sticker.online.RoundedRectProgressBar;
import com.miribex.instasquare.R;

public class ViewStickerDownloading extends LinearLayout {

    private Context context;
    private FrameLayout adContainer;
    private TextView statusText;
    private RoundedRectProgressBar roundedProgressBar;
    private ProgressBar progressBar;
    private TextView applyText;
    /**
     * Starts true and is only ever set false, by checkNetwork. It is not reset if the network
     * comes back.
     */
    private boolean networkNormal = true;
    private OnApplyClickListener applyClickListener = null;


    public interface OnApplyClickListener {
        void onApplyClick();

        void onDownloadCompleted();

    }

    public ViewStickerDownloading(Context context) {
        super(context);
        this.context = context;
        initView();
        checkNetwork();
    }

    public void checkNetwork() {
        // When no network is available, shows a toast and records the state for
        // getIsNetWorkNormal. The download itself is not stopped here.
        if (!network.NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "please open the network!", Toast.LENGTH_SHORT).show();
            networkNormal = false;
        }
    }

    public void initView() {

        LayoutInflater.from(context).inflate(R.layout.view_sticker_download_dialog, this, true);
        adContainer = findViewById(R.id.adnativeLayout);
        statusText = (TextView) findViewById(R.id.download_status);
        statusText.setText("DownLoading");
        roundedProgressBar = (RoundedRectProgressBar) findViewById(R.id.download_progress);
        roundedProgressBar.setonProgressListner(new RoundedRectProgressBar.ProgressListener() {
            @Override
            public void onProgressFinished() {
                // The status text changes even when no listener is set. The listener is told
                // afterwards.
                statusText.setText("Download Completed!");
                if (applyClickListener != null) {
                    applyClickListener.onDownloadCompleted();
                }
            }
        });
        // The close button's id comes from a different R class. Tapping it reports
        // onDownloadCompleted, the same call a finished download makes, so the listener cannot
        // tell the two apart.
        findViewById(com.garnobex.ai.R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (applyClickListener != null) {
                    applyClickListener.onDownloadCompleted();
                }
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        applyText = (TextView) findViewById(R.id.apply);
        applyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (applyClickListener != null) {
                    applyClickListener.onApplyClick();
                }
            }
        });

    }

    public void removeAdViews() {
        adContainer.removeAllViews();
    }

    public void resetProgressBar() {
        roundedProgressBar.resetProgress();
    }

    public boolean getIsNetWorkNormal() {
        return networkNormal;
    }

    public void setOnApplyClicked(OnApplyClickListener btnClickListener) {
        applyClickListener = btnClickListener;
    }

    public void setProgress(int progress) {
        roundedProgressBar.setProgress(progress);
        // Each progress update shows the spinner and hides the apply text, until setTextString
        // swaps them back.
        progressBar.setVisibility(VISIBLE);
        applyText.setVisibility(GONE);
    }

    public void setTextString(String str) {
        // Hides the spinner and shows the apply text, the reverse of setProgress.
        progressBar.setVisibility(GONE);
        applyText.setVisibility(VISIBLE);
    }
}
