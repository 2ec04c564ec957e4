// Stand-in for Flurry Analytics (the analytics service is not rebuilt): each event is written to
// the log and goes nowhere else.
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i("FlurryAgent", eventId + " " + parameters);
    }
}
