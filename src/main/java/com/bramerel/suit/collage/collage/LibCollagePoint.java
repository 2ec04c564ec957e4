package com.bramerel.suit.collage.collage;

import android.graphics.Point;

/**
 * One vertex of a template cell on the 3060 x 3060 canvas. A vertex that lies on a movable
 * divider carries the divider's number (vertical and/or horizontal, 0 for none); pointType 1
 * marks a curve control point.
 */
public class LibCollagePoint {
    Point point = new Point();
    private int verticalLineId = 0;
    private int horizontalLineId = 0;
    private int pointType = 0;
    private int edgeGroup = 0;

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public int getVerticalLineId() {
        return verticalLineId;
    }

    public void setVerticalLineIndex(int id) {
        this.verticalLineId = id;
    }

    public int getHorizontalLineId() {
        return horizontalLineId;
    }

    public void setHorizontalLineIndex(int id) {
        this.horizontalLineId = id;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public boolean isCurve() {
        return pointType == 1;
    }

    /**
     * Edges whose two ends share a non-zero group are pushed outward by the border width.
     */
    public int getEdgeGroup() {
        return edgeGroup;
    }
}
