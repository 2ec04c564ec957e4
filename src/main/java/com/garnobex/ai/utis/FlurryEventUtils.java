package com.garnobex.ai.utis;

import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import analytics.EventTracker;

/** Analytics events of the editors and the AI screens, handed on to the event tracker. */
public class FlurryEventUtils {

    /** Logs event with one parameter: key, with value. */
    public static void sendFlurryEvent(String event, String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        EventTracker.logEvent(event, params);
    }

    /** Logs which label a button showed when it came into view. */
    public static void sendFlurryButtonContentEvent(TextView button) {
        sendFlurryEvent("button_content", "text", String.valueOf(button.getText()));
    }
}
