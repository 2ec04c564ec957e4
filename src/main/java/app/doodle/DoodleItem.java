/*
 * Declares an item placed on a doodle, with location, scale, rotation, pivot, color and shape,
 * plus drawing entry points and an onAdd hook. Pen, shape and color style objects receive such an
 * item when they configure a Paint.
 */
package app.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public interface DoodleItem {
    void draw(Canvas canvas);

    void drawAtTheTop(Canvas canvas);

    void drawContent(Canvas canvas, Paint paint);

    ColorStyle getColor();

    Doodle getDoodle();

    float getItemRotate();

    PointF getLocation();

    float getPivotX();

    float getPivotY();

    float getScale();

    DoodleShape2 getShape();

    boolean isDoodleEditable();

    boolean isNeedClipOutside();

    void onAdd();

    void setColor(ColorStyle colorStyle);

    void setItemRotate(float rotate);

    void setLocation(float x, float y);

    void setScale(float scale);
}
