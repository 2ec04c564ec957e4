package com.zendanex.adsdk.utils;

import android.util.Log;

/**
 * The ad SDK's log, on when the "KoalaAd" tag is loggable at DEBUG.
 */
public class AdLogger {
    private static final String TAG = "KoalaAd";

    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
