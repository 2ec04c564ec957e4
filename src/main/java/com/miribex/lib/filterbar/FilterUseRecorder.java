package com.miribex.lib.filterbar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records that a filter of the filter bar was applied: how often each filter was used and which
 * was used last, in the preferences file "filter_use". Creating one records the use.
 */
public class FilterUseRecorder {

    /** The filter bar's filters, in bar order; a filter's number in the bar indexes this. */
    public static final String[] FILTER_NAMES = {
            "Original",
            "Lust", "CP12", "Brannan", "Walden", "Hefe", "Kelvin",
            "Film16", "Film3", "Carina", "CoolBreeze", "FreeSpirit", "Paprika",
            "Gingham", "Charmes", "Willow", "Ashby", "BWRetro", "Clarendon", "Inkwell", "Dogpatch",
            "1970", "1977", "Lofi", "XPro2", "Earlybird", "Sutro",
            "Lomo1", "Lomo3", "Lomo5", "Lomo6", "Lomo11", "Lomo27"
    };

    static final String PREFS = "filter_use";
    static final String LAST_USED = "last_used";

    /** Counts one use of the filter numbered index, shown as name, and marks it the last used. */
    public FilterUseRecorder(Context context, int index, String name) {
        String key = index >= 0 && index < FILTER_NAMES.length ? FILTER_NAMES[index] : name;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).putString(LAST_USED, key).apply();
    }
}
