package com.miribex.levelad;

import android.content.Context;

import org.json.JSONObject;

/**
 * The numbers of the ad config: the interstitial rules under "config" and each ad part's settings
 * under "parts", by the part's class name. A missing value reads as 0; a missing timeout as 35 s.
 */
public class LevelTestGroupUtils {

    public static int getIntAdConfig(String key) {
        JSONObject config = LevelAdLocalJsonManager.getInstance().getConfig().optJSONObject("config");
        return config == null ? 0 : config.optInt(key, 0);
    }

    /** The load timeout of the part, in seconds. */
    public static int getOverTime(Context context, String classname) {
        return getPartValue(classname, "over_time", 35);
    }

    public static int getDismissWhenClose(Context context, String classname) {
        return getPartValue(classname, "dismiss_when_close", 0);
    }

    public static int getReloadWhenClose(Context context, String classname) {
        return getPartValue(classname, "reload_when_close", 0);
    }

    private static int getPartValue(String classname, String key, int defaultValue) {
        JSONObject parts = LevelAdLocalJsonManager.getInstance().getConfig().optJSONObject("parts");
        JSONObject part = parts == null ? null : parts.optJSONObject(classname);
        return part == null ? defaultValue : part.optInt(key, defaultValue);
    }
}
