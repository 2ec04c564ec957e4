/*
 * Application subclass that prepares process-wide state before any screen starts. onCreate stores
 * the application context in a static field, reads a debug flag and the memory class, and loads
 * the GPUImage native library. If that load throws an Error, the app goes to the home screen and
 * the process is killed. Otherwise it goes on to initialize materials, stickers, analytics, the ad
 * SDKs, the app-open ad manager, and finally the action-bar config with a tab list from
 * buildPluginTabs. Static fields carry the memory tier, the first-run flag, and a bitmap handed
 * between screens.
 */
package com.miribex.insquarelite.Application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.miribex.instasquare.R;
import com.miribex.levelad.LevelAdLocalJsonManager;
import com.miribex.levelpart.AppOpenManager;
import com.google.android.gms.ads.MobileAds;
import com.sg.jalbelio.view.SquareBgFragment;
import com.sg.lanvivex.view.SquareScaleFragment;
import com.sg.quatevel.bean.ActionBarStyle;

import store.ActionBarConfig;

import analytics.EventTracker;

import app.materials.FullMaterialInitializer;
import app.materials.PrimaryMaterialInitializer;

import app.material.MaterialManager;

import plugin.PluginInfo;
import plugintab.PluginTab;
import plugintab.ActionBarConfigBuilder;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import util.AppInitializer;
import util.LogConfig;
import util.PrefsHelper;

public class InstaSquareApplication extends Application {

    //for memory usage
    public static boolean isLowMemory = false;
    public static boolean isHighMemory = false;
    public static boolean isMidMemory = false;
    int memoryClass;

    public static boolean isDebugMode = false;

    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    /**
     * Sorts the device by ActivityManager's per-app heap class in megabytes: 32 or less is low,
     * 33–63 is mid, and 64 or more is high. A class of 48, for example, sets only isMidMemory.
     * isMidMemory is only ever set to true here, never cleared.
     */
    private void readMemoryClass() {

        ActivityManager am = ((ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE));
        memoryClass = am.getMemoryClass();
        int memoryClassInfo = am.getMemoryClass();
        isLowMemory = memoryClassInfo <= 32;
        if (am.getMemoryClass() > 32 && am.getMemoryClass() < 64) {
            isMidMemory = true;
        }
        isHighMemory = am.getMemoryClass() >= 64;
    }

    /**
     * Brings up the home screen in a new task, then kills this process and exits the VM, so
     * nothing after this call runs.
     */
    public static void exitToHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }

    public static boolean isFirstRun = false;

    static Context appContext;

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    private static AppOpenManager appOpenManager;

    /** The picture that one screen hands to the next (SizeActivity, CropActivity, SnapActivity). */
    private static Bitmap swapBitmap;

    public static Bitmap getSwapBitmap() {
        return swapBitmap;
    }

    public static void setSwapBitmap(Bitmap bitmap) {
        swapBitmap = bitmap;
    }

    /**
     * Builds a single tab with order 1 from one builder. The builder is named "fit" and gets the
     * canvas plugin first, then a second setPluginInfo call with the background fragment, its
     * icon, and bgSources before build.
     */
    private List<PluginTab> buildPluginTabs() {
        List<PluginTab> tabs = new ArrayList<>();

        String canvasName = "fit";
        PluginTab.Builder canvasTab = PluginTab.builder()
                .setName(canvasName)
                .setPluginInfo(new PluginInfo(
                        "Canvas",
                        SquareScaleFragment.class,
                        R.drawable.plugin_tabitem_icon_canvas));
        String bgName = "Background";
        String bgKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48p6N+rzz26tGHOQ645\n" +
                "sRbonoEcMRtUX8OYWEa2iCvo5yqFTsQ7/2s5qJReiLA3Lq3U/pj7ghm6KCofJRT4\n" +
                "u+hdxEmg8uzOdsQch6XJTwsQZimDo4T9e9Eye5uP8wtL7CgolvWvSwkfWywSip58\n" +
                "Pgz4EEFry1ZLMNizc2tD4cbhrbjT0B41+7hEGoNEf/VjyyNIyF6GqMllZ0hQA9PC\n" +
                "egreqTl3BoGDXP3fb/dlqwoSne3zvTyeB+AZ8Mt2rHALYje1VEQfHFZGDBgdwHjo\n" +
                "ktco/LnJPdJxSrUz51OMlTtfpSJKTBpiMT+c0sZU8/KauC4zRgnjBgzkt6AIbNuD\n" +
                "7QIDAQAB";
        // The sources array passed to the background plugin: a materials endpoint followed by
        // bgKey.
        String[] bgSources = {
                "https://s1.materials.example/Material_library/public/V2/InstaSquareLite/getGroupBackgrounds",
                bgKey};

        // the canvas and background plugins share one tab
        tabs.add(canvasTab
                .setPluginInfo(new PluginInfo(
                        bgName,
                        SquareBgFragment.class,
                        R.drawable.plugin_tabitem_icon_bg,
                        bgSources))
                .setOrder(1)
                .build());

        return tabs;
    }

    private void initAdMob() {
        try {
            // Initialize the Google Mobile Ads SDK at app launch
            MobileAds.initialize(this);
        } catch (Exception e) {
            // Failures are only printed, so app start continues without Mobile Ads.
            e.printStackTrace();

        }
    }

    private void initAppLovin() {
        // The "max" mediation provider is set on the SDK instance before initializeSdk; the
        // completion callback only logs.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration){
                Log.d( "applovin initializeSdk","onSdkInitialized ");
            }
        } );
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // be loaded on devices without native multidex.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because getAppContext and the PrefsHelper reads below depend on it.
        appContext = this.getApplicationContext();

        LogConfig.setEnabled(false);

        String debugModeStr = PrefsHelper.getString(appContext, "debug_mode", "is_debug");
        // Debug mode is on only when the stored value is exactly "1"; a missing value leaves it
        // off.
        isDebugMode = debugModeStr != null && "1".equals(debugModeStr);

        readMemoryClass();

        try {
            GPUImageNativeLibrary.initGpuNativeLibrary(appContext);

        } catch (Exception e) {
            e.printStackTrace();

        } catch (Error e) {
            exitToHome(appContext);
            return;
        }

        FullMaterialInitializer materialInitializer = new FullMaterialInitializer();
        materialInitializer.initAllMaterials(this);

        PrimaryMaterialInitializer primaryInitializer = new PrimaryMaterialInitializer();
        primaryInitializer.initPrimaryMaterials(this);

        // No stored version code, whether null or empty, marks this launch as the first run.
        if (TextUtils.isEmpty(PrefsHelper.getString(appContext, "app_initialize_config", "version_code_number"))) {
            isFirstRun = true;
        }

        AppInitializer.init(this);
        com.miribex.insquarelite.material.sticker.StickerManager.getInstance(this);
        MaterialManager.getInstance().loadMaterials(this);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        new EventTracker.Builder()
                .setDebug(true)
                .init(this,"YOUR_ANALYTICS_API_KEY");

        com.miribex.levelpart.FirstDateTracker.checkFirstDate(this);

        initAdMob();
        initAppLovin();

        // Kept in a static field so the manager stays reachable for the life of the process.
        appOpenManager = new AppOpenManager(this);

        LevelAdLocalJsonManager.getInstance().setLocalJsonFile(this,"ad_json_local.json");
        LevelAdLocalJsonManager.getInstance().setApp_ad_version(75);

        // Defaults are set first, then replaced by a config with icons at the bottom and the tabs
        // from buildPluginTabs.
        ActionBarConfig.initDefault();
        List<PluginTab> tabs = buildPluginTabs();
        ActionBarConfig.setConfig(ActionBarConfigBuilder.builder()
                .setStyle(ActionBarStyle.IconBottom)
                .setTabs(tabs)
                .build());
    }


}
