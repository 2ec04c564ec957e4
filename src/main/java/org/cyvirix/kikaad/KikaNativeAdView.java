/*
 * A RelativeLayout that holds a native ad with a loaded flag; when the view leaves its window it
 * passes the ad to a helper call and clears the flag.
 */
package org.cyvirix.kikaad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zendanex.adsdk.nativeads.NativeAd;

public class KikaNativeAdView extends RelativeLayout  {
	
    private NativeAd nativeAd;
    private String placementId = "";
    /**
     * Reset to false on each detach, so a view that is attached again reads as not loaded.
     */
    private boolean loaded = false;
    private int adIndex = 0;

    public KikaNativeAdView(Context context) {
        super(context);
    }

    public KikaNativeAdView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public KikaNativeAdView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The superclass detach runs before the ad is handed on.
        super.onDetachedFromWindow();
        // Hand the native ad back to the ad SDK once the view leaves the window
        com.kika.pluto.b.a_2.a(nativeAd);
        loaded = false;
    }

}
