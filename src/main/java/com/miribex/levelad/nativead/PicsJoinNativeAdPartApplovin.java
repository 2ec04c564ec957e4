/*
 * Loads and shows an AppLovin MAX native ad for the placement in mPid. loadAd creates one
 * MaxNativeAdLoader on first use and reuses it afterwards, installs a fresh listener and starts
 * the load; the loaded MaxAd is kept in mLoadedNativeAd. showAd builds a MaxNativeAdView from the
 * caller's layout through a view binder, renders the kept ad into it, puts it in the container,
 * reports the impression and tracks revenue. It then clears the kept ad, so each load backs one
 * show. dispose releases both the kept ad and the loader.
 */
package com.miribex.levelad.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.ads.AdInfo;
import app.ads.AdRevenueTracker;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

import adviews.NativeAdViewIds;

public class PicsJoinNativeAdPartApplovin extends INativeAd {
    private MaxNativeAdLoader nativeAdLoader;

    private MaxAd mLoadedNativeAd;

    private Context mContext;
    @Override
    public String getClassname() {
        return null;
    }
    public PicsJoinNativeAdPartApplovin(String pid) {
        mPid = pid;
    }

    @Override
    public int getShowPriority() {
        return 0;
    }
    /**
     * Always true, so loading is not gated by initallow(), which returns false.
     */
    @Override
    public boolean allowedLoad(){
        return true;
    }


    @Override
    public boolean initallow(){
        return false;
    }

    @Override
    public void loadAd(Context mContext,final onIntAdLoadListener loaderListener) {
        // The context stored here is reused by showAd for building the view and for revenue
        // tracking.
        this.mContext =mContext;
        if (nativeAdLoader == null) {
            nativeAdLoader = new MaxNativeAdLoader(mPid,mContext );
        } else if (mLoadedNativeAd != null) {
            nativeAdLoader.destroy(mLoadedNativeAd);
            mLoadedNativeAd = null;
        }
        // The listener is replaced on each call, so only the most recent loaderListener receives
        // results.
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView nativeAdView, MaxAd ad) {
                super.onNativeAdLoaded(nativeAdView, ad);
                mLoadedNativeAd =ad;
                if(loaderListener!=null){
                    loaderListener.loadSuccess(PicsJoinNativeAdPartApplovin.this);

                }
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                super.onNativeAdLoadFailed(adUnitId, error);
                if(loaderListener!=null){
                    // Failures are reported with code 0; the MaxError is not passed on.
                    loaderListener.loadFailed(PicsJoinNativeAdPartApplovin.this,0);
                }
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                super.onNativeAdClicked(ad);
            }
        });
        nativeAdLoader.loadAd();
    }



    @Override
    public void setOnIntAdLoadListener(onIntAdLoadListener listener) {

    }

    @Override
    public void showAd(onIntAdShowListener showlistener) {

    }

    @Override
    public void showAd(Activity activity,ViewGroup adContainerView, @LayoutRes int layoutResId,final onIntAdShowListener showlistener) {
        // Reports onAdNull when no loaded ad is ready to show.
        if (nativeAdLoader == null || mLoadedNativeAd == null) {
            if (showlistener != null) {
                showlistener.onAdNull();
            }
            return;
        }
        final MaxNativeAdView nativeAdView = populateUnifiedNativeAdView(activity,layoutResId);
        if (nativeAdView != null) {
            // The kept ad is rendered into the new view before the container's old children are
            // replaced with it.
            nativeAdLoader.render(nativeAdView, mLoadedNativeAd);
            adContainerView.removeAllViews();
            adContainerView.addView(nativeAdView);
            if (showlistener != null) {
                showlistener.onAdImpressing();
            }
            try {
                // mContext is normally set by loadAd; the activity's application context is the
                // fallback.
                if (mContext == null) {
                    mContext = activity.getApplicationContext();
                }
            } catch (Exception e) {
            }
            AdRevenueTracker.trackRevenue(mContext, mLoadedNativeAd);
        }
        // Cleared even when no view was built, so getAdInfo returns null and a new loadAd is
        // needed before the next show.
        mLoadedNativeAd = null;
    }

    /**
     * The binder maps the layout's child ids to the title, body, icon, media container and
     * call-to-action slots. The media slot here uses the mediaContent ViewGroup id, while the
     * AdMob part uses a MediaView id.
     */
    private MaxNativeAdView populateUnifiedNativeAdView(Activity activity,int layoutResId) {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(layoutResId)
                .setTitleTextViewId(NativeAdViewIds.headline)
                .setBodyTextViewId(NativeAdViewIds.body)
                .setIconImageViewId(NativeAdViewIds.icon)
                .setMediaContentViewGroupId(NativeAdViewIds.mediaContent)
                .setCallToActionButtonId(NativeAdViewIds.callToAction)
                .build();

        try {
            if (mContext == null) {
                mContext = activity.getApplicationContext();
            }
        } catch (Exception e) {
        }
        // Prefers the context from loadAd over the activity's.
        return new MaxNativeAdView(binder,mContext);
    }

    @Override
    public void dispose() {
        // The kept ad is destroyed through the loader before the loader itself; with both set to
        // null, the next loadAd builds a new loader.
        if (nativeAdLoader != null) {
            if (mLoadedNativeAd != null) {
                nativeAdLoader.destroy(mLoadedNativeAd);
                mLoadedNativeAd = null;
            }
            nativeAdLoader.destroy();
            nativeAdLoader = null;
        }
    }

    @Override
    public AdInfo getAdInfo() {
        // Unlike the AdMob part, the network name and placements come from the loaded MaxAd.
        if (mLoadedNativeAd != null) {
            AdInfo adInfo = new AdInfo();
            adInfo.setNetworkName(mLoadedNativeAd.getNetworkName());
            adInfo.setNetworkPlacement(mLoadedNativeAd.getNetworkPlacement());
            adInfo.setPlacement(mLoadedNativeAd.getPlacement());
            return adInfo;
        }
        return null;
    }
}
