/*
 * Builds a horizontally scrolling strip of screen-wide ad images for the "koala_slide" placement.
 * load fetches the ads on a worker thread and downloads each image in turn, reporting failures by
 * position. It then posts the ads whose images loaded to the UI thread, where show rebuilds the
 * strip. release interrupts the worker and clears the strip; the worker looks for the interrupt
 * after the downloads finish and before showing. Every listener call is made on the worker thread.
 */
package com.zendanex.adsdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendanex.adsdk.utils.AdLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The wall's top strip: the creatives of the "koala_slide" placement side by side; a tap opens the
 * ad. The context must be an Activity.
 */
public class KoalaSlide extends HorizontalScrollView {
    static final String OID = "koala_slide";

    private final LinearLayout strip;
    /**
     * Holds only the latest load's thread, which is the one release interrupts.
     */
    private Thread loadThread;

    public KoalaSlide(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Loads the placement's ads and then each creative on a worker thread; the creatives that load
     * are shown.
     */
    public void load(final NativeAdListener.SlideListener listener) {
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<NativeAd> ads;
                try {
                    // Any exception from the request counts as a failed load, as does an empty
                    // list below.
                    ads = AppListLoader.requestAds(getContext(), OID);
                } catch (Exception e) {
                    AdLogger.log("no ads from the ad server: " + e);
                    listener.slideLoadedFail();
                    return;
                }
                if (ads.isEmpty()) {
                    listener.slideLoadedFail();
                    return;
                }
                // Success at this point means ads arrived; their images are loaded next.
                listener.slideLoadedSuccessful();
                final List<NativeAd> loaded = new ArrayList<>();
                // Example: with three ads whose second image fails, slideCreativeLoadedFail(1) is
                // reported, two ads are kept, and slideCreativeLoadedSuccessful(2) follows.
                for (int i = 0; i < ads.size(); i++) {
                    Bitmap image = AppListLoader.loadBitmap(ads.get(i).getImageUrl());
                    if (image == null) {
                        listener.slideCreativeLoadedFail(i);
                    } else {
                        ads.get(i).setImage(image);
                        loaded.add(ads.get(i));
                    }
                }
                // When no image loaded, or after release, nothing is shown and no creative success
                // is reported.
                if (loaded.isEmpty() || Thread.currentThread().isInterrupted()) {
                    return;
                }
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(loaded);
                    }
                });
                listener.slideCreativeLoadedSuccessful(loaded.size());
            }
        });
        loadThread.start();
    }

    /**
     * Clears the strip first, so it holds only the latest set of ads.
     */
    private void show(List<NativeAd> ads) {
        strip.removeAllViews();
        for (final NativeAd ad : ads) {
            ImageView view = new ImageView(getContext());
            view.setAdjustViewBounds(true);
            view.setImageBitmap(ad.getImage());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // With a null listener the link opens without clicked or opened callbacks.
                    ad.open(getContext(), null);
                }
            });
            // Each image is as wide as the screen, so the strip scrolls one ad per screen width.
            strip.addView(view, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Stops a load still running and clears the creatives. */
    public void release() {
        // interrupt only sets the thread's flag; downloads already under way continue until the
        // check after the loop.
        if (loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }
        strip.removeAllViews();
    }
}
