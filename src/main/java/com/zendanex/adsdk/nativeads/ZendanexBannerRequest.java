/*
 * Requests a banner for a placement on a new worker thread. It asks AppListLoader for the
 * placement's ads, tries each ad's image in order, and delivers the first ad whose image loads.
 * Success and failure are both posted to the main thread through one Handler, and a load ends by
 * posting either onSuccess or onFailure. The delivered KoalaBannerAdView wraps a single ImageView;
 * a tap on it reports the click and opens the ad.
 */
package com.zendanex.adsdk.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.zendanex.adsdk.utils.AdLogger;

import java.util.List;

/**
 * The banner of the SDK's own ad server ("XM"): the placement's first ad whose creative loads,
 * shown in a KoalaBannerAdView. The request runs on a worker thread and reports on the main one.
 */
public class ZendanexBannerRequest {
    /** The server answered no ad with a creative. */
    static final int NO_FILL = 1001;
    /** The server could not be reached. */
    static final int NETWORK_ERROR = 1002;

    private final Context context;
    /**
     * Bound to the main looper, so callbacks run on the main thread whatever thread called load.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ZendanexBannerRequest(Context context) {
        // Kept as given and used both to build the banner views and to open the link.
        this.context = context;
    }

    public void load(final ADFactory.ADRequestSetting setting, final NativeAdListener.RequestBannerAdListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays NO_FILL when the list is empty or no image loads; any exception in the
                // try, including one from an image download, changes it to NETWORK_ERROR.
                int code = NO_FILL;
                try {
                    List<NativeAd> ads = AppListLoader.requestAds(context, setting.getOid());
                    for (NativeAd ad : ads) {
                        Bitmap image = AppListLoader.loadBitmap(ad.getImageUrl());
                        if (image != null) {
                            ad.setImage(image);
                            deliver(setting, ad, listener);
                            // Returning here skips the failure post below.
                            return;
                        }
                    }
                } catch (Exception e) {
                    AdLogger.log("no ads from the ad server: " + e);
                    code = NETWORK_ERROR;
                }
                // A final copy, so that the runnable can capture it.
                final int errorCode = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(setting.getOid(), errorCode);
                    }
                });
            }
        }).start();
    }

    private void deliver(final ADFactory.ADRequestSetting setting, final NativeAd ad, final NativeAdListener.RequestBannerAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                KoalaBannerAdView banner = new KoalaBannerAdView(context);
                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(ad.getImage());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the placement id and then the ad's own oid, before the link is
                        // opened.
                        listener.onClick(setting.getOid(), ad.getOid());
                        // With a null listener the ad makes no clicked or opened callbacks of its
                        // own.
                        ad.open(context, null);
                    }
                });
                banner.addView(image);
                // The banner is handed over without layout params of its own, so the caller
                // decides its size.
                listener.onSuccess(banner);
            }
        });
    }
}
