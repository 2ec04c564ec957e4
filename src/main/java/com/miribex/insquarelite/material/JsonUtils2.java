/*
 * Reads an int or a string from a JSONObject and returns a fixed fallback instead of throwing when
 * the key is missing, maps to JSON null, or can't be converted.
 */
package com.miribex.insquarelite.material;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils2 {
    public static int getInt(JSONObject jsonObject, String key) {
        if (!jsonObject.isNull(key)) {
            try {
                return jsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached after a printed stack trace too, so a stored -1 and a failed read look the same
        // to callers.
        return -1;
    }

    public static String getString(JSONObject jsonObject, String key) {
        if (!jsonObject.isNull(key)) {
            try {
                return jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Missing and null keys both give an empty string.
        return "";
    }
}
