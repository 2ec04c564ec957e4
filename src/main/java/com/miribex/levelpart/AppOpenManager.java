/*
 * Loads one app-open ad at a time and shows it when the whole process returns to the foreground.
 * The constructor registers the instance for per-activity callbacks, which track the activity the
 * ad is shown over, and for process lifecycle events, whose start event calls onStart. onStart
 * applies a remote-configured minimum gap since the last show, which is stored in shared
 * preferences, and then showAdIfAvailable either shows the held ad or may start a load. Dismissal
 * or a failed show drops the ad and loads a new one, so fetchAd, the load callback and the show
 * callback all share appOpenAd and loadTime.
 */
package com.miribex.levelpart;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.miribex.insquarelite.Application.InstaSquareApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Null until a load succeeds, and null again after the ad is dismissed or fails to show.
     */
    private AppOpenAd appOpenAd = null;
    private final InstaSquareApplication myApplication;
    private Activity currentActivity;

    /**
     * Wall-clock milliseconds of the last successful load; isAdAvailable measures the ad's age
     * from it.
     */
    private long loadTime = 0;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    //测试
    private static final String AD_UNIT_ID_TEST = "ca-app-pub-3940256099942544/3419835294";

    /**
     * Static, so every instance shares it; it is true from the moment an ad appears until it is
     * dismissed, which blocks a second show.
     */
    private static boolean isShowingAd = false;

    /**
     * Constructing a second instance registers a second set of callbacks.
     */
    public AppOpenManager(InstaSquareApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Does nothing while a fresh ad is held. Otherwise it starts an asynchronous portrait load
     * with the unit id from remote config, which is empty when the config lacks it. On success the
     * ad and its load time are stored; on failure both fields are left unchanged.
     */
    public void fetchAd() {
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                super.onAdLoaded(ad);
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }
        };
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                myApplication, RemoteConfigReader.getBaseOpenAppAdId(),
                request,AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback );
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Gives the last show time in epoch milliseconds, or 0 when nothing was recorded, no activity
     * is known or the read throws, so the first foreground always passes the gap check.
     */
    private long getShowTime(){
        long lastTime=0L;
        try {
            if (currentActivity != null) {
                SharedPreferences settings = currentActivity.getSharedPreferences("app_open_ad", Context.MODE_PRIVATE);
                lastTime=settings.getLong("show_time",0L);
            }
        }catch (Exception e){

        }

        return lastTime;
    }
    private void recordShowTime(){
        try {
            if (currentActivity != null) {
                SharedPreferences settings = currentActivity.getSharedPreferences("app_open_ad", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putLong("show_time", System.currentTimeMillis());
                editor.commit();
            }
        }catch (Exception e){

        }

    }
    /**
     * For 4 hours the limit is 4 × 3,600,000 = 14,400,000 ms, so an ad loaded 14,400,001 ms ago
     * counts as stale.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * An ad counts only if it is held and was loaded less than four hours ago.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Start and resume both record the activity, so the ad is shown over whichever activity
        // most recently came to the front.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared only when the current activity is destroyed. Showing and
        // recording then skip until another activity starts.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }


    /**
     * Runs when the process as a whole comes to the foreground, not on every activity start.
     * Example: with appopenad_interval_time 30 the gap must reach 30,000 ms, so a show 20,000 ms
     * ago is skipped. A missing or unreadable setting gives 0, so every foreground may show.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (currentActivity != null) {
            long dang = System.currentTimeMillis()-getShowTime();
            int intervaltime=0;
            try {
                intervaltime=RemoteConfigReader.getAppOpenConfigInt("appopenad_interval_time");
            }catch (Exception e){

            }
            if(dang>=intervaltime*1000){
                showAdIfAvailable();
            }
        }
    }
    /**
     * Shows only when no ad is on screen and a fresh one is held.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing and reloading after dismissal keeps an ad ready for the
                            // next foreground.
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // isShowingAd is left as it was, since it is set only once an ad has
                            // actually appeared.
                            appOpenAd = null;
                            fetchAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                            // Recording the time here rather than when show is called means only
                            // ads that actually appeared count toward the interval.
                            recordShowTime();
                            if (currentActivity != null) {
                                FirebaseAnalytics.getInstance(currentActivity).logEvent("appopenad_show_suc", null);
                            }
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            try {
                // Loads only when no ad is held at all; a held but stale ad fails this test. The
                // load happens by a remote-configured percent chance: with appopenad_load_rate 30,
                // a roll of 1 to 100 must be at most 30. A missing rate gives 0, so no load starts
                // here.
                if (appOpenAd == null && currentActivity != null) {//广告不可用
                    if(IntAdLimiter.rollChance(100,""+ RemoteConfigReader.getAppOpenConfigInt("appopenad_load_rate"))){
                        fetchAd();
                    }

                }
            }catch (Exception e){

            }

        }
    }
}
