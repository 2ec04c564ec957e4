package org.obvivex.systext.font;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * The typefaces that the app has loaded, shared by the font pickers.
 */
public class FontList {
    private static List<Typeface> tfList = new ArrayList<>();

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

    public static List<Typeface> getTfList() {
        return tfList;
    }
}
