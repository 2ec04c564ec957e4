package com.bramerel.suit.collage.collage;

import android.graphics.PointF;

/**
 * Line y = slope·x + intercept through point. When vertical, intersection uses point.x and ignores
 * slope and intercept.
 */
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

    public void setVertical(boolean z) {
        this.vertical = z;
    }

    public void setSlope(double d) {
        this.slope = d;
    }

    public void setIntercept(double d) {
        this.intercept = d;
    }

    public void setPoint(PointF pointF) {
        this.point = pointF;
    }
}
