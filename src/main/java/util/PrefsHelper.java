package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's SharedPreferences, each in a named preferences file under a key.
 * A value never stored reads as null. The several names of one read or write below are the forms
 * its callers call it by; PreferencesUtil is this class under the name the bottom bars use.
 */
public class PrefsHelper {

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The value stored under key in the preferences file name, or null. */
    public static String getString(Context context, String name, String key) {
        return prefs(context, name).getString(key, null);
    }

    /** Stores value under key in the preferences file name. */
    public static void putString(Context context, String name, String key, String value) {
        prefs(context, name).edit().putString(key, value).apply();
    }

    public static String get(Context context, String name, String key) {
        return getString(context, name, key);
    }

    public static String getValue(Context context, String name, String key) {
        return getString(context, name, key);
    }

    public static void put(Context context, String name, String key, String value) {
        putString(context, name, key, value);
    }

    public static void putValue(Context context, String name, String key, String value) {
        putString(context, name, key, value);
    }

    public static void saveValue(Context context, String name, String key, String value) {
        putString(context, name, key, value);
    }

    public static void save(Context context, String name, String key, String value) {
        putString(context, name, key, value);
    }

    /** Marks key as done ("true"), as the one-time tips do. */
    public static void setFlag(Context context, String name, String key) {
        putString(context, name, key, "true");
    }
}
