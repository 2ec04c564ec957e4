package app.ads;

import analytics.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad timers' name for the event tracker: an event with one parameter.
 */
public class EventLogger extends EventTracker {

    public static void logEvent(String name, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        logEvent(name, params);
    }
}
