/*
 * Declares a pen that configures a Paint for an item, draws helpers on a canvas and can copy
 * itself.
 */
package app.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Pen {
    void config(DoodleItem mDoodleItem, Paint paint);

    void drawHelpers(Canvas canvas, Doodle mDoodle);

    Pen copy();

}
