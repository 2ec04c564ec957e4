/*
 * Classifies the device by its per-app memory class, derives an image edge length from that
 * memory, reports whether Wi-Fi or mobile data is up, compares screen height in dp with fixed
 * thresholds, and stores a save pixel value in the "Config" preferences. The three static memory
 * flags start as a low-memory device and only reflect the real device once getDeviceMemoryInfo has
 * run.
 */
package com.garnobex.ai;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import lib.app.common.util.PreferencesUtil;
import core.app.display.util.ScreenInfoUtil;

public class SysConfig {
    public static boolean isLargeMemoryDevice = false;
    public static boolean isMiddleMemoryDevice = false;// memory class > 32 && < 64
    public static boolean isLowMemoryDevice = true;
    static final String prefsName = "Config";
    static final String key_save_pix = "key_save_pix";

    /**
     * Sets the low flag at 32 or below and the large flag at 64 or above; the middle flag is set
     * only for values strictly between, e.g. 48.
     */
    public static void getDeviceMemoryInfo(Context cx) {
        ActivityManager am = (ActivityManager) cx.getSystemService(Context.ACTIVITY_SERVICE);
        isLowMemoryDevice = am.getMemoryClass() <= 32;
        isLargeMemoryDevice = am.getMemoryClass() >= 64;
        if (am.getMemoryClass() > 32 && am.getMemoryClass() < 64) {
            isMiddleMemoryDevice = true;
        }
    }

    /**
     * 根据内存动态计算照片大小
     */
    public static int getImageQuality(Context cx) {
        ActivityManager am = (ActivityManager) cx.getSystemService(Context.ACTIVITY_SERVICE);
        int maxMemory = am.getMemoryClass();
        // Devices at 48 or below get a fixed 800 without the formula.
        if (maxMemory <= 48) {
            return 800;
        }
        // Takes an eighth of the memory class in bytes, split six ways, and uses its square root
        // as the edge: 64 gives 8388608 / 6 = 1398101, so about 1182; 128 gives about 1672.
        double freeMemory = (maxMemory * 1024f * 1024f) * 0.125f / 6f;
        double pixels = Math.sqrt(freeMemory);

        // The cap depends on the OS level: with 128, Android O and later keep 1672 while older
        // versions clamp it to 1280.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (pixels > 1920) pixels = 1920;
        } else {
            if (pixels > 1280) pixels = 1280;
        }
        return (int) (pixels);
    }

    //判断当前网络状态，是否可用
    public static boolean checkNetwork(Context cx) {
        // A null context or a missing connectivity service counts as no network rather than
        // throwing.
        if (cx == null) return false;
        ConnectivityManager cm = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        boolean hasWifi = false, hasMobile = false;
        NetworkInfo nif = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (nif != null) {
            hasWifi = nif.isConnectedOrConnecting();
        }

        nif = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (nif != null) {
            hasMobile = nif.isConnectedOrConnecting();
        }

        // Counts a link still connecting as available, so true can come before traffic can flow.
        if (hasWifi | hasMobile) return true;

        return false;
    }


    public static boolean isPadScreenMode(Context mContext) {
        int dpHeight = ScreenInfoUtil.screenHeightDp(mContext);
        return dpHeight >= 800;
    }

    public static boolean isShowAd(Context mContext) {
        int dpHeight = ScreenInfoUtil.screenHeightDp(mContext);
        return dpHeight > 450;
    }

    /**
     * The value is stored as a string; a missing entry or one that fails to parse as an int falls
     * back to 612.
     */
    public int getSavePix(Context mContext) {
        String saveId = PreferencesUtil.get(mContext, prefsName, key_save_pix);
        if (saveId != null) {
            try {
                return Integer.parseInt(saveId);
            } catch (Exception e) {
            }
        }
        return 612;
    }

    public void setSavePix(Context mContext, int save_pix) {
        PreferencesUtil.save(mContext, prefsName, key_save_pix, String.valueOf(save_pix));
    }
}
