package com.miribex.doodle.doodleitem.pen;

/**
 * One stamp of a pattern pen: which of the pattern's bitmaps is drawn, centred at x, y, and how it
 * is turned.
 */
public class BitmapPoint {

    /**
     * How a stamp is turned from its bitmap's own orientation.
     */
    public enum RotateType {
        NONE(0), CLOCKWISE_90(90), COUNTERCLOCKWISE_90(-90);

        private final int mDegrees;

        RotateType(int degrees) {
            mDegrees = degrees;
        }

        public int getDegrees() {
            return mDegrees;
        }
    }

    public final float x;
    public final float y;
    public final int index;
    public final RotateType rotateType;

    public BitmapPoint(float x, float y, int index, RotateType rotateType) {
        this.x = x;
        this.y = y;
        this.index = index;
        this.rotateType = rotateType;
    }
}
