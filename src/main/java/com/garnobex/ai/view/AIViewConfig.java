package com.garnobex.ai.view;

import android.content.Context;
import android.util.Log;

/** Shared settings of the AI screens' views. */
public class AIViewConfig {

    /** Taps on the same button closer together than this (ms) count once. */
    public static final long VIEW_CLICK_INTERNAL = 1000L;

    private static final String TAG = "AIView";

    /** Notes a processing state change in the log. */
    public static void showStateToast(Context context, String state) {
        Log.d(TAG, state);
    }
}
