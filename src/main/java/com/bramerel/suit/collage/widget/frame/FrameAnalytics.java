/*
 * Static helpers that each log one EventTracker event, putting the given name under the key "def".
 * The frame panel uses reportViewButtonClick for its adjust, reset and slider-use events.
 */
package com.bramerel.suit.collage.widget.frame;

import java.util.HashMap;
import java.util.Map;

import analytics.EventTracker;

public class FrameAnalytics {
    public static void reportMainClick(String typeName){
        Map<String, String> cEvent = new HashMap<>();
        cEvent.put("def", typeName);
        EventTracker.logEvent("frame_main_click", cEvent);
    }
    public static void reportOnlineClick(String typeName){
        Map<String, String> cEvent = new HashMap<>();
        cEvent.put("def", typeName);
        EventTracker.logEvent("frame_online", cEvent);
    }
    public static void reportViewButtonClick(String buttonName){
        Map<String, String> cEvent = new HashMap<>();
        cEvent.put("def", buttonName);
        EventTracker.logEvent("frame_view_btn_click", cEvent);
    }
}
