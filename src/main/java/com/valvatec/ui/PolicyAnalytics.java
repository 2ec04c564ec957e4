/*
 * Holds the policy page links that the privacy dialogs open, empty until assigned, and logs policy
 * taps as a "policypop" event.
 */
package com.valvatec.ui;

import java.util.HashMap;
import java.util.Map;

import analytics.EventTracker;

public class PolicyAnalytics {
    public static String privacyUrl="";

    public static String termsUrl="";


    public static void logPolicyClick(String name){
        Map<String, String> map = new HashMap<>();
        map.put("policy", name);
        EventTracker.track("policypop", map);
    }
}
