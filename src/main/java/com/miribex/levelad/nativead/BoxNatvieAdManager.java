/*
 * Keeps one native-ad manager per placement name and runs a waterfall. The placement's ad ids are
 * fetched on a shared executor, turned into INativeAd parts, and tried one at a time from a queue
 * until one loads or all fail. Load state lives on the outer manager and is shared by the loader
 * and show helpers: isLoading, isLoaded and the ready ad. A show either uses the ready ad at once,
 * or starts a load and polls every 300 ms until an ad appears or the caller's timeout passes. A
 * shown ad is cleared, so the next show starts a new load.
 */
package com.miribex.levelad.nativead;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

import com.miribex.levelad.AdSetUpListener;
import com.miribex.levelad.AdUtil;
import com.miribex.levelad.LevelAdIdsBuild;

import app.ads.AdInfo;
import app.ads.AdLoadTimer;
import app.ads.SharedExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class BoxNatvieAdManager {

    boolean isDebugMode = false;
    private static final String TAG = "NatvieAdManger";
    private static final String TAG2 = "NatvieShowAdBeat";

    /**
     * Registry keyed by placement name; the first Context passed for a name is the one that
     * manager keeps.
     */
    private static HashMap<String, BoxNatvieAdManager>
            _HsInstance = new HashMap<String, BoxNatvieAdManager>();

    /**
     * ERROR_NOT_ALLOW_LOAD is sent by doLoadNext when no queued part allows loading. The other
     * failure paths in this class pass -1 when no ids came back and 0 when every part failed.
     */
    public static int ERROR_AD_LOAD_FAIL = 870;
    public static int ERROR_NOT_ALLOW_LOAD = 1382;


    /**
     * Returns the cached manager for pName, creating it on first request; later calls ignore
     * mContext.
     */
    public static BoxNatvieAdManager getInstance(Context mContext, String pName) {
        BoxNatvieAdManager temp = _HsInstance.get(pName);
        if (temp == null) {
            temp = new BoxNatvieAdManager(mContext, pName);
            _HsInstance.put(pName, temp);
            temp = _HsInstance.get(pName);
        }
        return temp;
    }

    /**
     * Callbacks for loadAd. HaveValidAd then loadSucc fire together when an ad is already loaded,
     * and AdNowLoading fires when a load is in progress. loadSucc or loadFail with a code fires
     * when the waterfall ends.
     */
    public static interface NativeAdMangerLoadAdListener {
        public void loadSucc();

        public void loadFail(int code);

        public void AdNowLoading();

        public void HaveValidAd();

    }

    /**
     * Callbacks for showAd; in this class only showSucc, showFail(0) and reloadAd are invoked.
     * reloadAd means no ad was ready and the manager is waiting for one.
     */
    public static interface NativeAdMangerShowAdListener {

        public void showSucc();

        public void showFail(int code);

        public void reloadAd();

        public void onAdClick();

        public void onAdColse();
    }

    private boolean isShowToast = false;

    private BoxNatvieAdManager(Context context, String pName) {
        mContext = context;
        partname = pName;
    }

    private Context mContext;
    /**
     * The loaded ad ready to show; set by loadSuccess, cleared by loadAd and after every show.
     */
    private INativeAd mNativeAd;
    /**
     * The part currently being tried; the toasts read its pid, so after a run it still names the
     * last part tried.
     */
    private INativeAd mTempUesAd;
    AdLoaderHelper mAdLoaderHelper = new AdLoaderHelper();


    /**
     * Each call gets its own ShowAdHelper, so every show request has its own elapsed-time counter
     * while sharing the manager's single loader.
     */
    public void showAd(Activity activity, ViewGroup adcontainer, long timeOut, @LayoutRes int lyoID, NativeAdMangerShowAdListener showListener) {
        if (isDebugMode) {
            Log.v(TAG, "native show Ad ： show showAd method was call");
        }
        ShowAdHelper showAdHelper = new ShowAdHelper();
        showAdHelper.showAd(activity, adcontainer, timeOut, lyoID, mAdLoaderHelper, showListener);
    }


    /**
     * Runs the waterfall. partAdList holds the parts built from the id list and is reused by later
     * loads. mTaskQueue is refilled from it on each startLoad and drained by doLoadNext.
     */
    class AdLoaderHelper {
        NativeAdMangerLoadAdListener mLoadlistener;

        private List<INativeAd> partAdList = new ArrayList<>();

        Queue<INativeAd> mTaskQueue = new LinkedList<INativeAd>();
        private boolean isLoaded = false;

        private boolean isLoading = false;


        public boolean getIsLoaded() {
            return isLoaded;
        }

        public boolean getIsLoading() {
            return isLoading;
        }

        /**
         * Pops parts until one allows loading, starts its load and arms its timeout; the load
         * listener's loadFailed re-enters here for the next part. For example, with parts A, B, C
         * where only B allows loading, A is skipped, B loads, and C stays queued in case B fails.
         */
        private void doLoadNext() {
            mTempUesAd = mTaskQueue.poll();

            // 是否允许加载这个广告
            while (mTempUesAd != null && !mTempUesAd.allowedLoad()) {
                mTempUesAd = mTaskQueue.poll();
                if (mTempUesAd == null) {
                    break;
                }
            }
            //　所有广告都不允许
            if (mTempUesAd == null) {
                if (mLoadlistener != null) mLoadlistener.loadFail(ERROR_NOT_ALLOW_LOAD);
                isLoading = false;
                return;
            }

            // Toasts appear when enabled on this manager or globally through AdUtil; they are
            // posted to the main looper because a Toast needs a looper thread.
            if (isShowToast || AdUtil.isEnableAdToast()) {

                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null) {
                            try {
                                Toast.makeText(mContext, (partname + ":" + mTempUesAd.mPid + ":start load"), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }

            // A new listener per part; its callbacks decide whether the run stops or advances.
            mTempUesAd.loadAd(mContext, new AdLoaderLitener());

            if (isDebugMode) {
                // Logs how many parts have been dequeued so far, e.g. 3 parts with 1 still queued
                // logs 2.
                Log.v(TAG, "ad load ad: " + String.valueOf(partAdList.size() - mTaskQueue.size()));
            }
            // After getTimeOutTime seconds the part reports loadFailed with code 0 unless it has
            // marked itself loaded or failed.
            mTempUesAd.setupTimeOut();
        }

        private void doLoadedAction(Context context, NativeAdMangerLoadAdListener listener) {
            if (isDebugMode) {
                Log.v(TAG, "native load ad： have ad loaded");
            }
            if (listener != null) {
                listener.HaveValidAd();
                listener.loadSucc();
            }
        }

        /**
         * The new listener is not stored, so it does not hear the running load's outcome.
         */
        private void doLoadingAction(Context context, NativeAdMangerLoadAdListener listener) {
            if (isDebugMode) {
                Log.v(TAG, "native load ad ： ad is loading");
            }
            if (listener != null) {
                listener.AdNowLoading();
            }

        }

        /**
         * Returns early when an ad is ready or a load is running; otherwise resets state and makes
         * listener the one that hears the result. The manager's stored Context is used rather than
         * the context argument.
         */
        public void loadAd(Context context, NativeAdMangerLoadAdListener listener) {
            if (isDebugMode) {
                Log.v(TAG, "native load Ad ： method was call");
            }
            // isLoaded stays true after a show clears mNativeAd, so both must be checked before
            // reporting a ready ad.
            if (isLoaded && mNativeAd != null) {
                doLoadedAction(mContext, listener);
                return;
            }
            if (isLoading) {
                doLoadingAction(mContext, listener);
                return;
            }
            // A fresh run drops any parts still queued from an earlier run.
            mTaskQueue.clear();
            isLoading = true;
            isLoaded = false;
            mNativeAd = null;
            isAdShowed = false;
            mLoadlistener = listener;
            // Ids are fetched only while no parts exist; if every built part refused to load, the
            // list stays empty and the next load fetches again.
            if (partAdList == null || partAdList.size() <= 0) {

                setupAdTask(mContext, new AdSetUpListener() {
                    @Override
                    public void onAdSetUpFinish(List<LevelAdIdsBuild.IdsInfo> idsList) {
                        if (idsList != null && idsList.size() > 0) {

                            for (LevelAdIdsBuild.IdsInfo idsInfo : idsList) {
                                INativeAd natvieAdPart = NativeAdCreator.creatNatvie(mContext, idsInfo.getAdtype(), idsInfo.getId());
                                if (natvieAdPart.allowedLoad()) {
                                    partAdList.add(natvieAdPart);
                                }
                            }

                            // With all parts refused, partAdList is empty, and startLoad still
                            // reaches doLoadNext, which then reports ERROR_NOT_ALLOW_LOAD.
                            startLoad();

                        } else {
                            // No ids came back: loading stops and the caller gets -1.
                            isLoading = false;
                            if (listener != null) listener.loadFail(-1);
                            return;
                        }
                    }
                });


            } else {

                startLoad();
            }
        }

        /**
         * Queues every built part in list order. The timer's network label comes from the first
         * part only: applovin for a PicsJoinNativeAdPartApplovin, admob otherwise, including an
         * empty list.
         */
        private void startLoad() {
            String networkType = "admob";

            if (partAdList != null && partAdList.size() > 0) {
                for (int i = 0; i < partAdList.size(); i++) {
                    mTaskQueue.add(partAdList.get(i));
                }

                INativeAd temp = partAdList.get(0);


                if (temp != null && temp instanceof PicsJoinNativeAdPartApplovin) {
                    networkType = "applovin";
                } else {
                    networkType = "admob";
                }
            }

            // Replaced on each run and reported by whichever callback ends the run.
            mLoadTimeFlurry = new AdLoadTimer("N", networkType, partname);
            mLoadTimeFlurry.markStart();
            doLoadNext();
        }

        /**
         * Builds the id list on the shared executor, off the main thread, then delivers it on the
         * main looper. So onAdSetUpFinish and the part creation it does run on the main thread.
         */
        public void setupAdTask(Context context, AdSetUpListener listener) {
            SharedExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    LevelAdIdsBuild idsBuidl = LevelAdIdsBuild.creatLevelAdisBuild(context, partname);
                    final List<LevelAdIdsBuild.IdsInfo> idList = idsBuidl.getIdlist();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onAdSetUpFinish(idList);
                        }
                    });
                }
            });
        }

        public void tmpSetPartAdList() {
        }

        class AdLoaderLitener implements INativeAd.onIntAdLoadListener {

            @Override
            public void loadFailed(INativeAd mNativeAdPart, int errorCode) {
                if (mTaskQueue.size() == 0) {
                    isLoading = false;
                    isLoaded = false;

                    if (isDebugMode) {
                        Log.v(TAG, "native load ad ： ad load all ad fail");
                    }

                    if (mLoadlistener != null) {
                        mLoadlistener.loadFail(0);
                    }

                    // Final failure reports the timer the same way as success does.
                    if (mLoadTimeFlurry != null) mLoadTimeFlurry.reportLoadTime(true);

                } else {
                    if (isShowToast || AdUtil.isEnableAdToast()) {

                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mContext != null) {
                                    try {
                                        Toast.makeText(mContext, (partname + ":" + mTempUesAd.mPid + ":load fail"), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                    }
                    if (isDebugMode) {
                        Log.v(TAG, "native load ad ： ad load fail");
                    }
                    doLoadNext();
                }
            }

            @Override
            public void loadSuccess(INativeAd mNativeAdPart) {
                isLoading = false;
                isLoaded = true;
                mNativeAd = mNativeAdPart;
                if (isDebugMode) {
                    Log.v(TAG, "native load ad ： ad load success");
                }
                if (mLoadlistener != null) {
                    mLoadlistener.loadSucc();
                }

                if (mLoadTimeFlurry != null) mLoadTimeFlurry.reportLoadTime(true);

                if (isShowToast || AdUtil.isEnableAdToast()) {

                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null) {
                                try {
                                    Toast.makeText(mContext, (partname + ":" + mTempUesAd.mPid + ":loaded"), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });

                }
            }
        }
    }

    private boolean isAdShowed = false;

    /**
     * Shows the ready ad or waits for one. handler binds to the looper of the thread that
     * constructs the helper, which is the thread calling showAd, and the poll beats run there.
     */
    class ShowAdHelper {
        @LayoutRes
        int lyoID;
        /**
         * Milliseconds waited so far, advanced by 300 per beat.
         */
        long mPastTime;

        Handler handler = new Handler();

        private void doShowAdAction(Activity activity, ViewGroup adc, @LayoutRes int layoutId, NativeAdMangerShowAdListener listener) {
            mNativeAd.showAd(activity, adc, layoutId, new AdShowListener() {
                public void onAdImpressing() {
                    super.onAdImpressing();
                    if (listener != null) {
                        listener.showSucc();
                    }
                    mNativeAd.getAdInfo();
                }
            });
            mNativeAd = null;
        }

        /**
         * Handles three cases. A load is running, so it waits; there is no ad and no load, so it
         * starts a listener-less load and waits; or it shows the ready ad now. In the waiting
         * cases reloadAd tells the caller the ad comes later, and showFail(0) follows if timeOut
         * passes first.
         */
        public void showAd(Activity activity, ViewGroup adc, long timeOut, @LayoutRes int layoutId, AdLoaderHelper helper, NativeAdMangerShowAdListener listener) {
            mPastTime = 0;
            this.lyoID = layoutId;
            // Writes the manager's own loader field; the manager's showAd passes that same loader.
            mAdLoaderHelper = helper;
            if (mAdLoaderHelper.getIsLoading()) {
                if (listener != null) listener.reloadAd();
                if (isDebugMode) {
                    Log.v(TAG, "native show Ad ： show showAd ad is loading and beat");
                }
                doOverTimeBeat(activity, adc, timeOut, listener);
            } else if (mNativeAd == null) {
                if (listener != null) listener.reloadAd();
                if (isDebugMode) {
                    Log.v(TAG, "native show Ad ： show showAd ad is no ad reload and bet");
                }
                // With no listener, the load's outcome is seen only through mNativeAd by the beat
                // below.
                mAdLoaderHelper.loadAd(mContext, null);
                doOverTimeBeat(activity, adc, timeOut, listener);
            } else {
                if (isDebugMode) {
                    Log.v(TAG, "native show Ad ： sbow  showAd ad");
                }
                if (isShowToast || AdUtil.isEnableAdToast()) {

                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null) {
                                try {
                                    Toast.makeText(mContext, (partname + ":" + mTempUesAd.mPid + ":show"), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });

                }
                mNativeAd.showAd(activity, adc, layoutId, new AdShowListener() {
                    @Override
                    public void onAdOpen() {
                        super.onAdOpen();
                    }

                    @Override
                    public void onAdNull() {
                        super.onAdNull();
                    }

                    public void onAdImpressing() {
                        super.onAdImpressing();
                        if (listener != null) {
                            listener.showSucc();
                        }
                    }
                });
                // Cleared right after being handed to showAd so the same ad is not shown twice;
                // the next show starts a new load.
                mNativeAd = null;
            }
        }

        private void getNextPidByAdBaseInfo(AdInfo adBaseInfo) {
            if (adBaseInfo == null || adBaseInfo.getAdUnitId() == null) {
                return;
            }

            adBaseInfo.getAdFormat().compareTo("");
        }

        /**
         * mPastTime is bumped before each 300 ms wait. With timeOut 1000 the checks see 300, 600,
         * 900 and then 1200, failing at the fourth beat about 1.2 s in. With timeOut 0 the first
         * beat fails. An ad that arrives at any beat is shown with the layout stored by showAd.
         */
        private void doOverTimeBeat(final Activity activity, final ViewGroup adc, final long timeOut, NativeAdMangerShowAdListener listener) {
            mPastTime += 300;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDebugMode) {
                        Log.v(TAG, "show ad do beat ：" + String.valueOf(mPastTime));
                    }

                    // getOuterManager().mNativeAd and mNativeAd name the same field.
                    if (mPastTime < timeOut && getOuterManager().mNativeAd == null) {
                        doOverTimeBeat(activity, adc, timeOut, listener);
                    } else if (mPastTime >= timeOut && getOuterManager().mNativeAd == null) {
                        if (listener != null) listener.showFail(0);
                        return;
                    } else if (mNativeAd != null) {

                        if (isShowToast || AdUtil.isEnableAdToast()) {

                            Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mContext != null) {
                                        try {
                                            Toast.makeText(mContext, (partname + ":" + mTempUesAd.mPid + ":show"), Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            });

                        }

                        // Logged whether or not isDebugMode is set.
                        Log.v(TAG, "show ad beat ：get ad and begin show past time = " + String.valueOf(mPastTime));
                        mNativeAd.showAd(activity, adc, lyoID, new AdShowListener() {
                            public void onAdImpressing() {
                                super.onAdImpressing();
                                if (listener != null) {
                                    listener.showSucc();
                                }
                            }
                        });
                        mNativeAd = null;
                    }
                }
            }, 300);
        }

        /**
         * Explicit handle on the enclosing manager for the beat's Runnable.
         */
        final BoxNatvieAdManager getOuterManager() {
            return BoxNatvieAdManager.this;
        }

        /**
         * No-op base for show callbacks; the anonymous listeners override only onAdImpressing to
         * report showSucc.
         */
        class AdShowListener implements INativeAd.onIntAdShowListener {

            @Override
            public void onAdOpen() {


            }

            @Override
            public void onAdNull() {
            }

            @Override
            public void onAdImpressing() {
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onClicked() {
            }
        }
    }

    ;

    public void setShowToast(boolean showToast) {
        this.isShowToast = showToast;
    }

    public void setDebugMode() {
        isDebugMode = true;
    }

    private String partname;

    /**
     * Load-time timer for the current run, created in startLoad.
     */
    AdLoadTimer mLoadTimeFlurry;

    /**
     * Delegates to the single loader; see AdLoaderHelper.loadAd for how repeated calls are
     * handled.
     */
    public void loadAd(Context context, NativeAdMangerLoadAdListener listener) {
        mAdLoaderHelper.loadAd(context, listener);
    }

    public void setTestLevelGroups(String vix) {
    }
}
