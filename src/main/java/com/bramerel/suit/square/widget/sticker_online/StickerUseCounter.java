/*
 * Keeps a process-wide count per sticker group name in a static map. release lowers a group's
 * count and drops the entry once it reaches zero. reportUsage sends one analytics event per group
 * that still has a positive count, then empties the map. Empty or null group names are ignored
 * throughout.
 */
package com.bramerel.suit.square.widget.sticker_online;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import analytics.EventTracker;

public class StickerUseCounter {
    private static Map<String, Integer> useCounts = new HashMap<>();

    public static void clearCounts() {
        try {
            useCounts.clear();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static void release(String groupName){
        try {
            // Example: a count of 3 becomes 2 and is stored, while a count of 1 becomes 0 and the
            // entry is removed. A name with no entry is left alone.
            if(!TextUtils.isEmpty(groupName)) {
                Integer oldResult = useCounts.get(groupName);
                if(oldResult!=null){
                    Integer newResult=oldResult-1;
                    if(newResult>0) {
                        useCounts.put(groupName, newResult);
                    }else {
                        useCounts.remove(groupName);
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static void reportUsage(Context context){
        try {
            // With nothing counted, no events are sent and the map is not touched.
            if(useCounts.size()<=0)
                return;

            Iterator<String> iterator = useCounts.keySet().iterator();
            while (iterator.hasNext()) {

                String key = iterator.next();
                if(TextUtils.isEmpty(key))
                    continue;
                Integer val=useCounts.get(key);
                if(val!=null&&val>0){
                    Map<String, String> points = new HashMap<>();
                    // The group name is sent as the value of the "Save" parameter, one event per
                    // group, whatever the size of its count.
                    points.put("Save",key);
                    EventTracker.logEvent("Sticker_Points", points);
                }
            }
            // Clearing after the loop means each group is reported at most once per batch of
            // counts.
            clearCounts();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
