/*
 * Declares a color style that configures a Paint for a doodle item and can copy itself.
 */
package app.doodle;

import android.graphics.Paint;

public interface ColorStyle {
    void config(DoodleItem mDoodleItem, Paint paint);

    ColorStyle copy();
}
