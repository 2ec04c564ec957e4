/*
 * Returns a view's visual position inside its parent, its left or top edge plus translation, which
 * canDrag subtracts to get row-local touch coordinates.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

import android.view.View;

public class ViewPosition {
    public static float getViewX(View view) {
        return view.getX();
    }
    public static float getViewY(View view) {
        return view.getY();
    }
}
