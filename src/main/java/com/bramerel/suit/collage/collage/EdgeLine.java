/*
 * Holds one cell edge as y = slope·x + intercept, plus a point it passes through and a vertical
 * flag. computeOffsetPolygon fills one per edge and, for a vertical edge, uses the point's x when
 * intersecting, because the slope does not describe that line.
 */
package com.bramerel.suit.collage.collage;

import android.graphics.PointF;

public class EdgeLine {
    private double intercept;
    private PointF point;
    private double slope;
    private boolean vertical = false;

    public boolean isVertical() {
        return this.vertical;
    }

    public double getSlope() {
        return this.slope;
    }

    public double getIntercept() {
        return this.intercept;
    }

    public PointF getPoint() {
        return this.point;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setSlope(double slope) {
        this.slope = slope;
    }

    public void setIntercept(double intercept) {
        this.intercept = intercept;
    }

    public void setPoint(PointF point) {
        this.point = point;
    }
}
