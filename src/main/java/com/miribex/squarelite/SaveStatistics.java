package com.miribex.squarelite;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import analytics.EventTracker;
import util.PrefsHelper;

/**
 * Counts the pictures saved from the editors, in the app's settings, and reports each save with
 * the running count.
 */
public class SaveStatistics {
    static final String PREFS = "save_statistics";
    static final String KEY_COUNT = "save_count";

    public static void record(Context context) {
        int count = 0;
        try {
            count = Integer.parseInt(PrefsHelper.getString(context, PREFS, KEY_COUNT));
        } catch (NumberFormatException e) {
            count = 0;
        }
        count++;
        PrefsHelper.putString(context, PREFS, KEY_COUNT, String.valueOf(count));
        Map<String, String> p = new HashMap<String, String>();
        p.put("save_count", String.valueOf(count));
        EventTracker.logEvent("save", p);
    }
}
