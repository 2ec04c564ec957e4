/*
 * Declares the doodle surface: its bitmap, size settings, scale, a refresh call, and the current
 * pen, shape and color style.
 */
package app.doodle;

import android.graphics.Bitmap;

public interface Doodle {
    public Bitmap getBitmap();

    public void setSize(float width);

    public float getSize();

    public float getUnitSize();

    public float getDoodleScale();

    public void refresh();

    public Pen getPen();

    public DoodleShape2 getShape();

    public ColorStyle getColor();
}
