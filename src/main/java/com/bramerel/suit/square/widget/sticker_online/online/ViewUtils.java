/*
 * Static helpers returning a view's x and y, which are its left and top edges plus any
 * translation.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

import android.view.View;

public class ViewUtils {
    public static float getViewX(View v) {
        return v.getX();
    }

    public static float getViewY(View v) {
        return v.getY();
    }
}
