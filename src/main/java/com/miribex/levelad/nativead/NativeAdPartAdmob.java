/*
 * Loads and shows an AdMob native ad for the placement id in mPid. The constructor keeps the
 * context used for loading and sets load permission from initallow(). loadAd builds an AdLoader
 * whose callbacks keep the single loaded NativeAd, set the load flags and report to the passed
 * listener, then sends the request on the main thread. showAd inflates the caller's layout, binds
 * the kept ad into it through populateUnifiedNativeAdView and puts it in the container. The kept
 * ad is then cleared, so each load backs one show attempt, and click callbacks go to whichever
 * show listener showAd stored last.
 */
package com.miribex.levelad.nativead;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import app.ads.AdInfo;

import com.miribex.levelad.LevelTestGroupUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import adviews.NativeAdViewIds;

public class NativeAdPartAdmob extends INativeAd {
    String mediationAdapterClassName = "";

    private static final String TAG = "partadmobnative";
    private NativeAd nativeAd;


    private Context mContext;

    public NativeAdPartAdmob(Context context,String pid) {
        mContext =context;
        mPid = pid;
        // initallow() returns true here, so loading starts out allowed.
        setAllowedLoad(initallow());
    }

    @Override
    public String getClassname() {
        return "admob_native";
    }
    @Override
    public boolean initallow() {
        return true;
    }
    @Override
    protected boolean getDissmissWhenClicked(){
        // True only when the configured value for "admob_native" is positive; zero or a negative
        // value means no dismiss after a click, and the reload setting below follows the same
        // rule.
        return LevelTestGroupUtils.getDismissWhenClose(mContext,getClassname())>0;
    }

    @Override
    protected boolean getReloadWhenClicked(){
        return LevelTestGroupUtils.getReloadWhenClose(mContext,getClassname())>0;
    }

    @Override
    protected int getTimeOutTime() {
        // The value comes from the test-group config keyed by the class name and is only logged
        // here before it is returned.
        int overTime = LevelTestGroupUtils.getOverTime(mContext, getClassname());
        Log.d(TAG, "getTimeOutTime: " + overTime);
        return overTime;
    }


    @Override
    public int getShowPriority() {
        return 1;
    }


    @Override
    public void loadAd(Context mContext, final onIntAdLoadListener loaderListener) {
        // When loading is not allowed, nothing is requested and no listener callback fires, so a
        // caller waiting on loaderListener gets no answer.
        if(!allowedLoad()){
            return;
        }
        // Uses the context field set in the constructor; the mContext parameter shadows it and is
        // not used.
        AdLoader.Builder builder = new AdLoader.Builder(this.mContext, mPid);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // A newer ad replaces the kept one, and the old one is destroyed first so that
                // only one NativeAd is held at a time.
                if (NativeAdPartAdmob.this.nativeAd != null) {
                    NativeAdPartAdmob.this.nativeAd.destroy();
                }
                Log.d(TAG, "intad_part_admob: loaded");
                setLoadSuccess(true);
                NativeAdPartAdmob.this.nativeAd = nativeAd;
                if(loaderListener!=null){
                    loaderListener.loadSuccess(NativeAdPartAdmob.this);
                }
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(TAG, "intad_part_admob: loadError:" + loadAdError.getMessage());
                // The failure is always reported with code 0; the LoadAdError message is only
                // logged.
                setLoadFailed(true);
                if(loaderListener!=null){
                    loaderListener.loadFailed(NativeAdPartAdmob.this,0);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d(TAG, "onAdClicked: ");
                // showlistener is set by showAd, so clicks before the first show are not
                // forwarded.
                if (NativeAdPartAdmob.this.showlistener != null) {
                    showlistener.onClicked();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(TAG, "onAdClosed: ");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d(TAG, "onAdImpression: ");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(TAG, "onAdOpened: ");
            }
        }).build();

        // The request is posted to the main looper, so loadAd can be called from any thread and
        // returns before the request starts.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "intad_part_admob: request");
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        });
    }


    @Override
    public void setOnIntAdLoadListener(onIntAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAd(onIntAdShowListener listener) {

    }

    @Override
    public void showAd(final Activity activity,final ViewGroup viewGroup, @LayoutRes final int layoutResID, final onIntAdShowListener listener) {
        showlistener=listener;
        // Checked on the calling thread before posting, so a missing ad reports onAdNull at once.
        if (nativeAd == null) {
            if (listener != null) {
                listener.onAdNull();
            }
            return;
        }
        Log.e("native admob", "show1:"+System.currentTimeMillis());
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Inflation uses the application context, and the field set here is also the
                    // context that later loads use.
                    mContext=activity.getApplicationContext();
                    // The layout root must be a NativeAdView; any other root throws
                    // ClassCastException, which the catch below turns into onAdNull.
                    NativeAdView adView = (NativeAdView) LayoutInflater.from(mContext)
                            .inflate(layoutResID,null);
                    populateUnifiedNativeAdView(nativeAd, adView);
                    viewGroup.removeAllViews();
                    viewGroup.addView(adView);
                    if (listener != null) {
                        listener.onAdImpressing();
                    }
                    if (isShowCoverViewApplovin(nativeAd)) {
                        addCoverView(viewGroup);
                    }
                    Log.e("native admob", "show2:"+System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onAdNull();
                    }
                }finally {
                    // Runs after both success and failure, so the ad is dropped after one show
                    // attempt and getAdInfo returns null until the next load.
                    nativeAd=null;
                }

            }
        });


    }

    private void addCoverView(ViewGroup viewGroup) {
    }

    private boolean isShowCoverViewApplovin(NativeAd nativeAd) {
        return false;
    }

    /**
     * Registers the layout's asset views by their NativeAdViewIds ids, fills them from the ad and
     * then attaches the ad. The headline view must be a TextView, the call to action a Button and
     * the icon an ImageView; otherwise a cast throws into showAd's catch and the caller gets
     * onAdNull.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
// Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(NativeAdViewIds.mediaView));
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(NativeAdViewIds.headline));
       adView.setBodyView(adView.findViewById(NativeAdViewIds.body));
       adView.setCallToActionView(adView.findViewById(NativeAdViewIds.callToAction));
       adView.setIconView(adView.findViewById(NativeAdViewIds.icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // A missing body or call to action is made INVISIBLE, which keeps its space in the layout,
        // while a missing icon below is set to GONE, which collapses it.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

       if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
           adView.getIconView().setVisibility(View.GONE);
        } else {
           ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAd.getIcon().getDrawable());
           adView.getIconView().setVisibility(View.VISIBLE);
        }
       // Called only after every asset view is registered and filled, so the ad is bound to the
       // finished view.
       adView.setNativeAd(nativeAd);
    }

    @Override
    public void dispose() {
        // Repeated calls do nothing once the ad has been cleared.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public AdInfo getAdInfo() {
        // The network name is fixed and both placements are mPid. Returns null when no ad is held,
        // which includes right after a show.
        if (nativeAd != null) {
            AdInfo adInfo = new AdInfo();
            adInfo.setNetworkName("Admob");
            adInfo.setNetworkPlacement(mPid);
            adInfo.setPlacement(mPid);
            return adInfo;
        }
        return null;
    }
}
