package com.zendanex.adsdk.nativeads;

/**
 * The callbacks of the ad SDK's requests: the wall's slide and app lists, a click on an ad, and a
 * banner request.
 */
public interface NativeAdListener {

    interface SlideListener {
        void slideLoadedSuccessful();

        void slideLoadedFail();

        /** size: how many creatives loaded. */
        void slideCreativeLoadedSuccessful(int size);

        void slideCreativeLoadedFail(int position);
    }

    interface AppListListener {
        void appListLoadedSuccessful();

        void appListLoadedFail();

        /** size: how many app icons loaded. */
        void appListIconLoadedSuccessful(int size);

        void appListIconLoadedFail(int position);
    }

    interface NativeAdClickedListener {
        void onAdClicked(String oid);

        void onAdOpened(String oid);
    }

    interface RequestBannerAdListener {
        void onFailure(String oid, int errorCode);

        void onSuccess(KoalaBannerAdView bannerAdView);

        void onClick(String oid, String pid);
    }
}
