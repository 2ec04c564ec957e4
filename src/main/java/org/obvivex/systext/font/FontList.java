package org.obvivex.systext.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.systext.data.TypefaceDataManager;

/**
 * The typefaces that the app has loaded, shared by the font pickers.
 */
public class FontList {

    /**
     * Starts loading the text tool's font list (bundled, then from the server) before the font
     * panel first opens.
     */
    public static void init(Context context) {
        TypefaceDataManager manager = TypefaceDataManager.getInstance(context);
        if (manager.getLocalGroupData().isEmpty() && manager.getOnlineGroupData().isEmpty()) {
            manager.getData();
        }
    }

    private static List<Typeface> tfList = new ArrayList<>();

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

    public static List<Typeface> getTfList() {
        return tfList;
    }
}
