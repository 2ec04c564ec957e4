// Stand-in for the Kika ad SDK's FacebookBannerRequest (the ad SDK is not rebuilt): every banner load
// reports "no ad" through the listener's onFailure, on the main thread, so the next source or the
// app's no-ad path follows.
package com.kika.pluto.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kika.pluto.helper.AdCallbacks;
import com.zendanex.adsdk.nativeads.ADFactory;
import com.zendanex.adsdk.nativeads.NativeAdListener;

public class FacebookBannerRequest {
    /** The SDK's "no fill" code. */
    static final int NO_FILL = 1001;

    public FacebookBannerRequest(Context context) {
    }

    public void load(final ADFactory.ADRequestSetting setting, final NativeAdListener.RequestBannerAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdCallbacks.notifyFailure(listener, setting.getOid(), NO_FILL);
            }
        });
    }
}
