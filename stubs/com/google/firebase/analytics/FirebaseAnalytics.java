// Stand-in for Firebase Analytics (the analytics service is not rebuilt): each event is written
// to the log and goes nowhere else.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;

    public static class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + (params == null ? "" : " " + params));
    }
}
