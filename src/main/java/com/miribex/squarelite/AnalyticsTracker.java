/*
 * Sends analytics events: each static method puts one key/value pair into a new map and passes it
 * to EventTracker.logEvent under a fixed event name, except trackHomeOpen, which uses actionKey as
 * both the event name and the key.
 */
package com.miribex.squarelite;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import analytics.EventTracker;

public class AnalyticsTracker {
    private static String actionKey = "Action_HomeActivity";
    private static String valueKey = "in_HomeActivity_all";

    private static boolean sessionActive = true;
    private static long sessionStartTime;


    public static void trackRecord(String key, String value) {
        Map<String, String> p = new HashMap<String, String>();
        p.put(key, value);
        EventTracker.logEvent("rec", p);
    }

    public static void trackHomeItemClick(Activity activity, String event) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("home_item_click", event);
        EventTracker.logEvent("home", p);
    }

    public static void trackHomeOpen(Activity activity) {
        Map<String, String> p = new HashMap<String, String>();
        p.put(actionKey, valueKey);
        EventTracker.logEvent(actionKey, p);
        sessionActive = true;
        // Records the session start as wall-clock milliseconds; both session fields are static, so
        // each later trackHomeOpen overwrites them.
        sessionStartTime = System.currentTimeMillis();
    }

    public static void trackPage(String key, String value) {
        Map<String, String> p = new HashMap<String, String>();
        p.put(key, value);
        EventTracker.logEvent("page", p);
    }
}
