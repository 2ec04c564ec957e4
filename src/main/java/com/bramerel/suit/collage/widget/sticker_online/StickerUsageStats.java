/*
 * Counts, per sticker name, how many times a sticker is in use, in one static map shared by all
 * callers, and later reports the names as analytics events. Increments and decrements adjust the
 * count. reportUsage sends one event for each name with a positive count and then empties the map.
 */
package com.bramerel.suit.collage.widget.sticker_online;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import analytics.EventTracker;

public class StickerUsageStats {
    private static Map<String, Integer> usageCounts = new HashMap<>();

    public static void clearCounts() {
        try {
            usageCounts.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty or null names are ignored; a missing entry counts as 0, so the first call stores 1.
     */
    public static void increaseUsage(String sticker) {
        try {
            if (!TextUtils.isEmpty(sticker)) {
                Integer currentCount = usageCounts.get(sticker);
                if (currentCount == null) {
                    currentCount = 0;
                }
                usageCounts.put(sticker, currentCount + 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * A count of 1 drops to 0 and the key is removed, and unknown names are ignored, so no stored
     * count is ever below 1.
     */
    public static void decreaseUsage(String sticker) {
        try {
            if (!TextUtils.isEmpty(sticker)) {
                Integer currentCount = usageCounts.get(sticker);
                if (currentCount != null) {
                currentCount--;
                if (currentCount>0){
                    usageCounts.put(sticker, currentCount );
                }else {
                    usageCounts.remove(sticker);
                }

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void reportUsage(Context context) {
        try {
            if (usageCounts.size() <= 0) {
                return;
            }
            Iterator<String> iterator = usageCounts.keySet().iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                Integer currentCount = usageCounts.get(item);
                if (currentCount == null || currentCount <= 0) {
                    continue;
                }
                // Only the name is sent, so a sticker used three times yields one event, the same
                // as one used once.
                Map<String, String> params = new HashMap<>();
                params.put("Save", item);
                EventTracker.logEvent("Sticker_Points", params);
            }
            // Clearing after sending keeps the next report from repeating these names.
            clearCounts();
            return;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
