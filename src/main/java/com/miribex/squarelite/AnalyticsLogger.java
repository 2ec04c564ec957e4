package com.miribex.squarelite;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import analytics.EventTracker;

/**
 * The editors' analytics: each call sends one event carrying one key/value pair.
 */
public class AnalyticsLogger {

    /** An editor page event (such as "in_Activity_all"), under "page". */
    public static void logEvent(Context context, String page) {
        send("page", "name", page);
    }

    /** An event of a screen (key, such as "square") with its value (such as "share"). */
    public static void logEvent(String key, String value) {
        send(key, key, value);
    }

    public static void logParam(String key, String value) {
        send("param", key, value);
    }

    public static void logFeature(Context context, String feature) {
        send("feature", "feature", feature);
    }

    public static void logFilter(Context context, String filterName) {
        send("filter", "filter", filterName);
    }

    public static void logMenuClick(Context context, String menu) {
        send("menu", "menu_click", menu);
    }

    public static void logPage(Context context, String page) {
        send("page", "name", page);
    }

    public static void logAction(Context context, String action) {
        send("action", "action", action);
    }

    private static void send(String event, String key, String value) {
        Map<String, String> p = new HashMap<String, String>();
        p.put(key, value);
        EventTracker.logEvent(event, p);
    }
}
