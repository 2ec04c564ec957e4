// Stand-in for SafeDK's Logger (the SDK monitor is not rebuilt): writes its line to the log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
