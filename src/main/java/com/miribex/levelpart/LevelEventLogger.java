package com.miribex.levelpart;

/**
 * The AI screens' name for the ad layer's event logging: an event without parameters.
 */
public class LevelEventLogger extends EventTracker {
    public static void logEvent(String name) {
        logEvent2(name);
    }
}
