package com.bramerel.suit.collage.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import bitmaputil.BitmapLoader;

/**
 * A polygon cell of a collage template whose points live in the 3060-unit template square. The
 * point list is kept as given, not copied. The centroid stays null until setPoints or one of the
 * geometry methods computes it.
 */
public class CollageCell {
    PointF centroid;
    List<PointF> outline;
    private int groupId = 0;
    private String imageName;
    private int inset = 0;
    private List<LibCollagePoint> points;
    private boolean selected;
    private boolean smooth;
    private float borderWidth = 0.0f;
    private final int spacing = 200;
    private boolean drawable;
    private List<Boolean> edgeFlags;
    /** A floating cell lies over the others, and a cell that is not swappable keeps its photo. */
    private boolean floating = false;
    private boolean swappable = true;
    /** The mask image is stretched over the cell's bounds rather than drawn at its own size. */
    private boolean maskScaled = false;

    public CollageCell() {
        this.drawable = true;
        this.smooth = true;
        this.edgeFlags = new ArrayList();
        this.outline = null;
        this.selected = false;
    }

    /**
     * Here i is the group id, i2 the inset and i3 the border width. The centroid is not computed
     * here.
     */
    public CollageCell(List<LibCollagePoint> list, int i, int i2, int i3) {
        this.drawable = true;
        this.smooth = true;
        this.edgeFlags = new ArrayList();
        this.outline = null;
        this.selected = false;
        this.points = list;
        this.groupId = i;
        this.inset = i2;
        this.borderWidth = (float) i3;
    }

    /**
     * Same as the four-argument constructor, plus the image name.
     */
    public CollageCell(List<LibCollagePoint> list, int i, int i2, int i3, String str, Context context) {
        this.drawable = true;
        this.smooth = true;
        this.edgeFlags = new ArrayList();
        this.outline = null;
        this.selected = false;
        this.points = list;
        this.groupId = i;
        this.inset = i2;
        this.borderWidth = (float) i3;
        this.imageName = str;
    }

    /**
     * Cosine of the angle between the x-axis and the vector a to b, using an x difference rounded
     * to a whole unit. For (0,0) to (3,4) this gives 3/5 = 0.6. Coinciding points give NaN.
     */
    private double cosineBetween(PointF pointF, PointF pointF2) {
        return Math.round(pointF2.x - pointF.x) / Math.sqrt((double) (((pointF2.x - pointF.x) * (pointF2.x - pointF.x)) + ((pointF2.y - pointF.y) * (pointF2.y - pointF.y))));
    }

    /**
     * Returns y at x = f on the line through the two points; for (0,0), (2,4) and f = 1 it gives
     * 2. When the x difference is within 0.01 it returns y2 - y1 instead, which
     * computeOffsetPolygon reads only for its sign.
     */
    private float yOnLine(float f, PointF pointF, PointF pointF2) {
        float f2 = pointF.x;
        float f3 = pointF.y;
        float f4 = pointF2.x;
        float f5 = pointF2.y;
        float f6 = f4 - f2;
        float f7 = f3 - f5;
        f3 = (f2 * f5) - (f4 * f3);
        if (((double) Math.abs(f6)) > 0.01d) {
            return -(f3 / f6) - ((f7 / f6) * f);
        }
        return -f7;
    }

    /**
     * Foot of the perpendicular from (f, f2) onto the infinite line through (f3, f4) and (f5, f6),
     * not clamped to the segment. For P = (1,1), A = (0,0), B = (2,0): t = 0.5, giving (1,0).
     */
    private PointF projectOntoLine(float f, float f2, float f3, float f4, float f5, float f6) {
        float f7 = f3 - f5;
        float f8 = f4 - f6;
        f5 = f5 - f3;
        f6 = f6 - f4;
        float f9 = (((f2 - f4) * f6) + ((f - f3) * f5)) / ((f7 * f7) + (f8 * f8));
        return new PointF(f3 + (f5 * f9), f4 + (f9 * f6));
    }

    private double distance(PointF pointF, PointF pointF2) {
        return Math.sqrt((double) (((pointF.x - pointF2.x) * (pointF.x - pointF2.x)) + ((pointF.y - pointF2.y) * (pointF.y - pointF2.y))));
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
    }

    public boolean isFloating() {
        return floating;
    }

    public void setSwappable(boolean swappable) {
        this.swappable = swappable;
    }

    public boolean isSwappable() {
        return swappable;
    }

    public void setMaskScaled(boolean maskScaled) {
        this.maskScaled = maskScaled;
    }

    public boolean isMaskScaled() {
        return maskScaled;
    }

    public void setSmooth(boolean z) {
        this.smooth = z;
    }

    public void setDrawable(boolean z) {
        this.drawable = z;
    }

    public void setSelected(boolean z) {
        this.selected = z;
    }

    public void setImageName(String str) {
        this.imageName = str;
    }

    /**
     * Only this setter refreshes the centroid; the constructors leave it null.
     */
    public void setPoints(List<LibCollagePoint> list) {
        this.points = list;
        this.centroid = computeCentroid();
    }

    public void setInset(int i) {
        this.inset = i;
    }

    public void setGroupId(int i) {
        this.groupId = i;
    }

    // Scales the outline into the 3060-unit template square minus the inset on both sides.
    public List<Point> getScaledPoints(float f) {
        // With inset 30 the factor is 3000/3060 ≈ 0.98 and x becomes x·0.98 + 30. The factor f
        // scales only y, including the inset. An inset below zero gives an empty list, so
        // getBounds then fails on get(0) and buildPath returns null.
        List<Point> arrayList = new ArrayList();
        List outlinePoints = getOutlinePoints(f);
        if (this.inset > -1) {
            float f2 = ((float) (3060 - (this.inset * 2))) / 3060.0f;
            int i = 0;
            while (i < outlinePoints.size()) {
                PointF pointF = (PointF) outlinePoints.get(i);
                Point point = new Point();
                // Points left of (or above) the centroid are shifted 0.5 lower and the others 1.91
                // higher before the int cast truncates.
                point.x = (int) (pointF.x < this.centroid.x ? (pointF.x * f2) - 0.5f : (pointF.x * f2) + 1.91f);
                point.x += this.inset;
                point.y = (int) ((pointF.y < this.centroid.y ? ((pointF.y * f2) * f) - 0.5f : ((pointF.y * f2) * f) + 1.91f) + (((float) this.inset) * f));
                // Corner k from computeOffsetPolygon lies near vertex k+1, so rotating the last
                // corner to the front makes index k match points.get(k). buildPath and getHandles
                // rely on this pairing.
                if (i == outlinePoints.size() - 1) {
                    arrayList.add(0, point);
                } else {
                    arrayList.add(point);
                }
                i++;
            }
        }
        return arrayList;
    }

    /**
     * Inclusive box over the scaled corners. Needs at least one corner.
     */
    public Rect getBounds(float f) {
        if (this.centroid == null) {
            this.centroid = computeCentroid();
        }
        List<Point> scaledPoints = getScaledPoints(f);
        int left = scaledPoints.get(0).x;
        int top = scaledPoints.get(0).y;
        int bottom = top;
        int right = left;
        for (int i = 0; i < scaledPoints.size(); i++) {
            int i3 = scaledPoints.get(i).x;
            int i4 = scaledPoints.get(i).y;
            if (right < i3) {
                right = i3;
            }
            if (bottom < i4) {
                bottom = i4;
            }
            if (left > i3) {
                left = i3;
            }
            if (top > i4) {
                top = i4;
            }
        }
        return new Rect(left, top, right, bottom);
    }

    // Foot of the perpendicular from the centroid onto each edge; edgeFlags marks edges
    // whose two end points share the same non-zero edge group.
    public List<PointF> getEdgeMidpoints() {
        // Edge i joins points i and i+1, and the final edge joins the last point back to the
        // first. edgeFlags is rebuilt on every call and stays parallel to the returned list. Group
        // 0 means no group.
        if (this.centroid == null) {
            this.centroid = computeCentroid();
        }
        List<PointF> arrayList = new ArrayList();
        this.edgeFlags.clear();
        for (int i = 0; i < this.points.size() - 1; i++) {
            PointF projectPoint = projectPoint(toPointF(((LibCollagePoint) this.points.get(i)).point), toPointF(((LibCollagePoint) this.points.get(i + 1)).point), this.centroid);
            if (this.points.get(i).getEdgeGroup() == 0 || this.points.get(i + 1).getEdgeGroup() == 0 || this.points.get(i).getEdgeGroup() != this.points.get(i + 1).getEdgeGroup()) {
                this.edgeFlags.add(Boolean.valueOf(false));
            } else {
                this.edgeFlags.add(Boolean.valueOf(true));
            }
            arrayList.add(projectPoint);
        }
        PointF projectPoint2 = projectPoint(toPointF(((LibCollagePoint) this.points.get(0)).point), toPointF(((LibCollagePoint) this.points.get(this.points.size() - 1)).point), this.centroid);
        if (this.points.get(0).getEdgeGroup() == 0 || this.points.get(this.points.size() - 1).getEdgeGroup() == 0 || this.points.get(0).getEdgeGroup() != this.points.get(this.points.size() - 1).getEdgeGroup()) {
            this.edgeFlags.add(Boolean.valueOf(false));
        } else {
            this.edgeFlags.add(Boolean.valueOf(true));
        }
        arrayList.add(projectPoint2);
        return arrayList;
    }

    public List<PointF> getOutlinePoints(float f) {
        return computeOffsetPolygon(1.0f, 1.0f, 0, 0, f);
    }

    // Shifts every edge by the border width and intersects neighbouring edges to get the new corners.
    public List<PointF> computeOffsetPolygon(float f, float f2, int i, int i2, float f3) {
        // Offset (i, i2) and scale f are applied to every corner. f3 divides the border width only
        // where an edge foot is straight above or below the centroid. Flagged edges move away from
        // the centroid and the rest move toward it. For a foot 100 to the right with border 10,
        // unflagged, x becomes centroid.x + 90.
        double d;
        this.centroid = computeCentroid();
        this.outline = getEdgeMidpoints();
        List<PointF> arrayList = new ArrayList<>();
        List<PointF> arrayList2 = new ArrayList<>();
        List<EdgeLine> arrayList3 = new ArrayList<>();
        float f4 = 0.0f;
        for (int i4 = 0; i4 < this.outline.size(); i4++) {
            double cosineBetween = cosineBetween(this.centroid, this.outline.get(i4));
            double distance = distance(this.centroid, this.outline.get(i4));
            f4 = this.centroid.x;
            // A zero cosine means the foot is directly above or below the centroid, so x stays at
            // centroid.x and y is shifted instead.
            if (cosineBetween != 0.0d) {
                double d2;
                if (this.edgeFlags.get(i4).booleanValue()) {
                    d2 = distance + ((double) this.borderWidth);
                } else {
                    d2 = distance - ((double) this.borderWidth);
                }
                f4 = ((float) (cosineBetween * d2)) + this.centroid.x;
            }
            float yOnLine = yOnLine(f4, this.centroid, this.outline.get(i4));
            if (cosineBetween == 0.0d) {
                // When the x difference is within 0.01, yOnLine here is foot.y - centroid.y, so
                // its sign tells which side the edge lies on. The shift then keeps the same
                // away/toward rule as the other branch.
                if (yOnLine > 0.0f ? this.edgeFlags.get(i4).booleanValue() : !this.edgeFlags.get(i4).booleanValue()) {
                    yOnLine = this.outline.get(i4).y + (this.borderWidth / f3);
                } else {
                    yOnLine = this.outline.get(i4).y - (this.borderWidth / f3);
                }
            }
            arrayList.add(new PointF(f * (f4 - ((float) i)), f * (yOnLine - ((float) i2))));
            Point point = ((LibCollagePoint) this.points.get(i4)).point;
            PointF pointF = this.outline.get(i4);
            // Intercept of the line through the vertex and the foot, (x1·y2 - x2·y1)/(x1 - x2).
            if (((float) point.x) - pointF.x != 0.0f) {
                d = ((point.x * pointF.y) - (point.y * pointF.x)) / (point.x - pointF.x);
            } else {
                d = 0.0d;
            }
            double y = point.x != 0 ? (((double) point.y) - d) / ((double) point.x) : (((double) pointF.y) - d) / ((double) pointF.x);
            // Moves the line to pass through the shifted point with the same slope; slope 2
            // through (10,5) gives intercept -15.
            d = ((double) yOnLine) - (((double) f4) * y);
            EdgeLine edgeLine = new EdgeLine();
            edgeLine.setSlope(y);
            edgeLine.setIntercept(d);
            edgeLine.setPoint(new PointF(f4, yOnLine));
            // For vertical edges the slope and intercept are not used; intersection takes point.x
            // instead.
            if (((float) point.x) - pointF.x == 0.0f) {
                edgeLine.setVertical(true);
            }
            arrayList3.add(edgeLine);
        }
        // Repeating the first line lets the last edge meet the first, so n edges give n corners.
        if (arrayList3.size() > 0) {
            arrayList3.add(arrayList3.get(0));
        }
        for (int i5 = 0; i5 < arrayList3.size() - 1; i5++) {
            EdgeLine edgeLine2 = arrayList3.get(i5);
            EdgeLine edgeLine3 = arrayList3.get(i5 + 1);
            float f5;
            if (edgeLine2.isVertical()) {
                f4 = edgeLine2.getPoint().x;
                f5 = (float) ((edgeLine3.getSlope() * ((double) f4)) + edgeLine3.getIntercept());
            } else if (edgeLine3.isVertical()) {
                f4 = edgeLine3.getPoint().x;
                f5 = (float) ((((double) f4) * edgeLine2.getSlope()) + edgeLine2.getIntercept());
            } else if (edgeLine3.getSlope() == 0.0d) {
                f5 = (float) edgeLine3.getIntercept();
                f4 = (float) ((((double) f5) - edgeLine2.getIntercept()) / edgeLine2.getSlope());
            } else if (edgeLine2.getSlope() == 0.0d) {
                f5 = (float) edgeLine2.getIntercept();
                f4 = (float) ((((double) f5) - edgeLine3.getIntercept()) / edgeLine3.getSlope());
            } else {
                // For y = x and y = -x + 4, x = (4 - 0)/(1 + 1) = 2 and y = 2.
                f4 = (float) ((edgeLine3.getIntercept() - edgeLine2.getIntercept()) / (edgeLine2.getSlope() - edgeLine3.getSlope()));
                f5 = (float) ((((double) f4) * edgeLine2.getSlope()) + edgeLine2.getIntercept());
            }
            arrayList2.add(new PointF(f * (f4 - ((float) i)), f * (f5 - ((float) i2))));
        }
        return arrayList2;
    }

    /**
     * One shoelace term, xi·yj - xj·yi; for (1,0) and (0,1) it is 1.
     */
    public double cross(int i, int i2, PointF[] pointFArr) {
        return (double) ((pointFArr[i].x * pointFArr[i2].y) - (pointFArr[i2].x * pointFArr[i].y));
    }

    public PointF toPointF(Point point) {
        return new PointF(point);
    }

    /**
     * i is the line id, i2 picks vertical (0, moves x) or horizontal (1, moves y), and i3 is the
     * shift. Line ids of 0 or below never move. The centroid is not refreshed here;
     * computeOffsetPolygon recomputes it.
     */
    public void movePointsOnSide(int i, int i2, int i3) {
        for (LibCollagePoint libCollagePoint : this.points) {
            if (i2 == 0 && libCollagePoint.getVerticalLineId() == i && i > 0) {
                Point point = libCollagePoint.getPoint();
                point.x += i3;
            }
            if (i2 == 1 && libCollagePoint.getHorizontalLineId() == i && i > 0) {
                Point point2 = libCollagePoint.getPoint();
                point2.y += i3;
            }
        }
    }

    // Polygon centroid by the shoelace formula, rounded to whole units.
    public PointF computeCentroid() {
        // The first point is copied past the end so term i can read i+1. Dividing by the signed
        // area cancels the winding sign. For the square (0,0), (2,0), (2,2), (0,2) this gives
        // (1,1). An empty point list fails at the copy of point 0.
        int i = 0;
        int size = this.points.size();
        PointF[] pointFArr = new PointF[(this.points.size() + 1)];
        for (int i2 = 0; i2 < this.points.size(); i2++) {
            pointFArr[i2] = new PointF((float) ((LibCollagePoint) this.points.get(i2)).point.x, (float) ((LibCollagePoint) this.points.get(i2)).point.y);
        }
        pointFArr[pointFArr.length - 1] = new PointF();
        int length = pointFArr.length - 1;
        pointFArr[length].x = pointFArr[0].x;
        int i3 = pointFArr.length - 1;
        pointFArr[i3].y = pointFArr[0].y;
        float f = 0.0f;
        for (i3 = 0; i3 < size; i3++) {
            f = (float) (((double) f) + cross(i3, i3 + 1, pointFArr));
        }
        float f2 = f / 2.0f;
        f = 0.0f;
        float f3 = 0.0f;
        while (i < size) {
            int i4 = i + 1;
            f = (float) (((double) f) + (((double) (pointFArr[i].x + pointFArr[i4].x)) * cross(i, i4, pointFArr)));
            f3 = (float) (((double) f3) + (((double) (pointFArr[i].y + pointFArr[i4].y)) * cross(i, i4, pointFArr)));
            i = i4;
        }
        float round = (float) Math.round(f / (6.0f * f2));
        return new PointF(round, (float) Math.round(f3 / (f2 * 6.0f)));
    }

    public int getRoundedBorderWidth() {
        // Half rounds up for non-negative widths, so 2.5 becomes 3.
        return (int) (this.borderWidth + 0.5f);
    }

    public boolean isSmooth() {
        return this.smooth;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * A null name yields null. Resources are tried first, and assets under collagetemplate/ only
     * when that lookup returns null.
     */
    public Bitmap loadImage(Context context) {
        if (this.imageName == null) {
            return null;
        }
        Bitmap loadResourceBitmap = BitmapLoader.loadBitmap(context.getResources(), this.imageName);
        if (loadResourceBitmap == null) {
            return BitmapLoader.loadBitmap(context.getResources(), "collagetemplate/" + this.imageName);
        }
        return loadResourceBitmap;
    }

    public String getImageName() {
        return this.imageName;
    }

    public List<LibCollagePoint> getPoints() {
        return this.points;
    }

    public int getInset() {
        return this.inset;
    }

    /**
     * Corners are offset by (i, i2), scaled by f and f2, and rounded by adding 0.5 before
     * truncation. A curve point becomes the quad control point with the next corner as its end,
     * consuming two corners.
     */
    public Path buildPath(float f, float f2, int i, int i2, float f3) {
        Path path = new Path();
        List scaledPoints = getScaledPoints(f3);
        if (scaledPoints.size() < 3) {
            return null;
        }
        int i5 = 0;
        while (i5 < scaledPoints.size()) {
            int i4 = (int) ((((float) (((Point) scaledPoints.get(i5)).x - i)) * f) + 0.5f);
            int i6 = (int) ((((float) (((Point) scaledPoints.get(i5)).y - i2)) * f2) + 0.5f);
            if (i5 == 0) {
                path.moveTo((float) i4, (float) i6);
            } else if (this.points.get(i5).isCurve()) {
                path.quadTo((float) i4, (float) i6, (float) ((int) ((((float) (((Point) scaledPoints.get(i5 + 1)).x - i)) * f) + 0.5f)), (float) ((int) ((((float) (((Point) scaledPoints.get(i5 + 1)).y - i2)) * f2) + 0.5f)));
                i5++;
            } else {
                path.lineTo((float) i4, (float) i6);
            }
            i5++;
        }
        path.close();
        return path;
    }

    // Range a shared line may move so that neighbouring points stay at least 200 units apart.
    public CollageHandle computeExtent(int i, int i2, CollageHandle collageHandle) {
        // i is the line id and i2 the orientation. The neighbour across the edge is the previous
        // point when the next point shares the line, otherwise the next point. For a point at x =
        // 1000 with that neighbour at 1500, the upper limit is 1500 - 200 - 1000 = 300.
        int i5 = -3060;
        int i6 = 3060;
        for (int i7 = 0; i7 < this.points.size(); i7++) {
            LibCollagePoint libCollagePoint = (LibCollagePoint) this.points.get(i7);
            LibCollagePoint libCollagePoint2 = (LibCollagePoint) (i7 == this.points.size() - 1 ? this.points.get(0) : this.points.get(i7 + 1));
            LibCollagePoint libCollagePoint3 = (LibCollagePoint) (i7 == 0 ? this.points.get(this.points.size() - 1) : this.points.get(i7 - 1));
            if (i2 == 0 && libCollagePoint.getVerticalLineId() == i && i > 0) {
                int i8;
                if (libCollagePoint2.getVerticalLineId() == i) {
                    if (libCollagePoint3.getPoint().x >= libCollagePoint.getPoint().x) {
                        i8 = (libCollagePoint3.getPoint().x - 200) - libCollagePoint.getPoint().x;
                        if (i6 > i8) {
                            i6 = i8;
                        }
                    } else {
                        i8 = (libCollagePoint3.getPoint().x + 200) - libCollagePoint.getPoint().x;
                        if (i5 < i8) {
                            i5 = i8;
                        }
                    }
                } else if (libCollagePoint2.getPoint().x >= libCollagePoint.getPoint().x) {
                    i8 = (libCollagePoint2.getPoint().x - 200) - libCollagePoint.getPoint().x;
                    if (i6 > i8) {
                        i6 = i8;
                    }
                } else {
                    i8 = (libCollagePoint2.getPoint().x + 200) - libCollagePoint.getPoint().x;
                    if (i5 < i8) {
                        i5 = i8;
                    }
                }
            }
            if (i2 == 1 && libCollagePoint.getHorizontalLineId() == i && i > 0) {
                int i8;
                if (i == libCollagePoint2.getHorizontalLineId()) {
                    if (libCollagePoint3.getPoint().y < libCollagePoint.getPoint().y) {
                        i8 = (libCollagePoint3.getPoint().y + 200) - libCollagePoint.getPoint().y;
                        if (i5 < i8) {
                            i5 = i8;
                        }
                    } else {
                        i8 = (libCollagePoint3.getPoint().y - 200) - libCollagePoint.getPoint().y;
                        if (i6 > i8) {
                            i6 = i8;
                        }
                    }
                } else if (libCollagePoint2.getPoint().y < libCollagePoint.getPoint().y) {
                    i8 = (libCollagePoint2.getPoint().y + 200) - libCollagePoint.getPoint().y;
                    if (i5 < i8) {
                        i5 = i8;
                    }
                } else {
                    i8 = (libCollagePoint2.getPoint().y - 200) - libCollagePoint.getPoint().y;
                    if (i6 > i8) {
                        i6 = i8;
                    }
                }
            }
        }
        // minBound takes the tightest upper limit minus inset and truncated border, and maxBound
        // the tightest lower limit plus them. With 300, inset 20 and border 5, minBound is 275.
        // When no point matches, the ±3060 starts are only adjusted.
        collageHandle.setMinBound(i6 - this.inset - ((int) this.borderWidth));
        collageHandle.setMaxBound(i5 + this.inset + ((int) this.borderWidth));
        return collageHandle;
    }

    public List<CollageHandle> getHandles() {
        // Makes one handle per edge whose ends share a positive line id: kind 0 carries sourceId,
        // kind 1 carries sourceIndex. One edge can yield both. Centres are integer midpoints of
        // corners at scale 1, so (100,200) and (101,400) give (100,300).
        List<CollageHandle> arrayList = new ArrayList();
        List scaledPoints = getScaledPoints(1.0f);
        for (int i = 0; i < this.points.size(); i++) {
            CollageHandle collageHandle;
            if (i == this.points.size() - 1) {
                if (this.points.get(i).getVerticalLineId() > 0 && this.points.get(i).getVerticalLineId() == this.points.get(0).getVerticalLineId()) {
                    CollageHandle verticalHandle = new CollageHandle();
                    verticalHandle.getCenter().x = (((Point) scaledPoints.get(i)).x + ((Point) scaledPoints.get(0)).x) / 2;
                    verticalHandle.getCenter().y = (((Point) scaledPoints.get(i)).y + ((Point) scaledPoints.get(0)).y) / 2;
                    verticalHandle.setSourceId(this.points.get(i).getVerticalLineId());
                    verticalHandle.setKind(0);
                    arrayList.add(verticalHandle);
                }
                if (this.points.get(i).getHorizontalLineId() <= 0 || this.points.get(i).getHorizontalLineId() != this.points.get(0).getHorizontalLineId()) {
                    continue;
                }
                collageHandle = new CollageHandle();
                collageHandle.getCenter().x = (((Point) scaledPoints.get(i)).x + ((Point) scaledPoints.get(0)).x) / 2;
                collageHandle.getCenter().y = (((Point) scaledPoints.get(i)).y + ((Point) scaledPoints.get(0)).y) / 2;
            } else {
                if (this.points.get(i).getVerticalLineId() > 0 && this.points.get(i).getVerticalLineId() == this.points.get(i + 1).getVerticalLineId()) {
                    CollageHandle verticalHandle = new CollageHandle();
                    verticalHandle.getCenter().x = (((Point) scaledPoints.get(i)).x + ((Point) scaledPoints.get(i + 1)).x) / 2;
                    verticalHandle.getCenter().y = (((Point) scaledPoints.get(i)).y + ((Point) scaledPoints.get(i + 1)).y) / 2;
                    verticalHandle.setSourceId(this.points.get(i).getVerticalLineId());
                    verticalHandle.setKind(0);
                    arrayList.add(verticalHandle);
                }
                if (this.points.get(i).getHorizontalLineId() <= 0 || this.points.get(i).getHorizontalLineId() != this.points.get(i + 1).getHorizontalLineId()) {
                    continue;
                }
                collageHandle = new CollageHandle();
                collageHandle.getCenter().x = (((Point) scaledPoints.get(i)).x + ((Point) scaledPoints.get(i + 1)).x) / 2;
                collageHandle.getCenter().y = (((Point) scaledPoints.get(i)).y + ((Point) scaledPoints.get(i + 1)).y) / 2;
            }
            collageHandle.setSourceIndex(this.points.get(i).getHorizontalLineId());
            collageHandle.setKind(1);
            arrayList.add(collageHandle);
        }
        return arrayList;
    }

    public PointF projectPoint(PointF pointF, PointF pointF2, PointF pointF3) {
        return projectOntoLine(pointF3.x, pointF3.y, pointF.x, pointF.y, pointF2.x, pointF2.y);
    }

    public boolean isDrawable() {
        return this.drawable;
    }

    public void setBorderWidth(int i) {
        this.borderWidth = (float) i;
    }

    /**
     * The defaults minBound 3060 and maxBound -3060 hold until computeExtent sets them. pointIndex
     * is -1 until set.
     */
    public class CollageHandle {
        int maxBound;
        int maxOther;
        int minBound;
        int minOther;
        private Point center;
        private int kind;
        private int pointIndex;
        private int sourceId;
        private int sourceIndex;

        public CollageHandle() {
            this.sourceIndex = 0;
            this.sourceId = 0;
            this.kind = 0;
            this.minBound = 3060;
            this.maxBound = -3060;
            this.pointIndex = -1;
            this.center = new Point();
            this.maxOther = 3060;
            this.minOther = -3060;
        }

        public int getMinBound() {
            return this.minBound;
        }

        public int getMaxBound() {
            return this.maxBound;
        }

        public int getPointIndex() {
            return this.pointIndex;
        }

        public int getMaxOther() {
            return this.maxOther;
        }

        public int getMinOther() {
            return this.minOther;
        }

        public Point getCenter() {
            return this.center;
        }

        public int getKind() {
            return this.kind;
        }

        public int getSourceId() {
            return this.sourceId;
        }

        public int getSourceIndex() {
            return this.sourceIndex;
        }

        public void setMinBound(int i) {
            this.minBound = i;
        }

        public void setMaxBound(int i) {
            this.maxBound = i;
        }

        public void setPointIndex(int i) {
            this.pointIndex = i;
        }

        public void setMaxOther(int i) {
            this.maxOther = i;
        }

        public void setMinOther(int i) {
            this.minOther = i;
        }

        public void setKind(int i) {
            this.kind = i;
        }

        public void setSourceId(int i) {
            this.sourceId = i;
        }

        public void setSourceIndex(int i) {
            this.sourceIndex = i;
        }
    }
}
