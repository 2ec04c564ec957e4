/*
 * Stores the uniqid of the selected frame in the private preferences file frame_select, under the
 * key selected_uniqid.
 */
package com.bramerel.suit.collage.widget.frame;

import android.content.Context;
import android.content.SharedPreferences;

/***
 * 保存选中的边框
 */
public class FramePrefs {

    public static SharedPreferences getPrefs(Context context) {

        return context.getSharedPreferences("frame_select", Context.MODE_PRIVATE);
    }

    public static String getSelectedId(SharedPreferences prefs) {

        try {
            // Returns null when nothing has been saved or when the stored value is not a string.
            return prefs.getString("selected_uniqid", null);
        } catch (Exception e) {
        }
        return null;
    }

    public static void saveSelectedId(SharedPreferences prefs, String id) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("selected_uniqid", id);
        // commit writes synchronously on the caller's thread; its boolean result is ignored.
        editor.commit();
    }
}
