// Stand-in for the Kika ad SDK's AdCallbacks (the ad SDK is not rebuilt): hands a banner
// request's outcome to its listener, when there is one.
package com.kika.pluto.helper;

import com.zendanex.adsdk.nativeads.KoalaBannerAdView;
import com.zendanex.adsdk.nativeads.NativeAdListener;

public class AdCallbacks {
    public static void notifyFailure(NativeAdListener.RequestBannerAdListener listener, String oid, int errorCode) {
        if (listener != null) {
            listener.onFailure(oid, errorCode);
        }
    }

    public static void notifySuccess(NativeAdListener.RequestBannerAdListener listener, KoalaBannerAdView bannerAdView) {
        if (listener != null) {
            listener.onSuccess(bannerAdView);
        }
    }

    public static void notifyClick(NativeAdListener.RequestBannerAdListener listener, String oid, String pid) {
        if (listener != null) {
            listener.onClick(oid, pid);
        }
    }
}
