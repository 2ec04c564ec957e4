/*
 * Models one collage cell as a polygon of LibCollagePoint corners in a 3060-unit template square.
 * It turns that polygon into a border-shifted outline, integer corners, bounds, an Android Path
 * and drag handles. Data flows from points through computeCentroid and getEdgeMidpoints, which
 * fill the shared centroid, outline and edgeFlags fields, into computeOffsetPolygon;
 * getScaledPoints then rescales its corners for getBounds, buildPath and getHandles.
 * computeOffsetPolygon runs getEdgeMidpoints before it reads edgeFlags, and getScaledPoints reads
 * the centroid only after that refresh. A shared line is dragged by asking computeExtent for its
 * allowed range and then calling movePointsOnSide, with CollageHandle carrying position and range.
 */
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

public class CollageCell {
    /**
     * Cached polygon centroid; the constructors leave it null. setPoints and computeOffsetPolygon
     * recompute it, and getBounds and getEdgeMidpoints fill it lazily when it is still null.
     */
    PointF centroid;
    /**
     * Perpendicular feet from the centroid, one per edge, in edge order; computeOffsetPolygon
     * overwrites it on every call.
     */
    List<PointF> outline;
    private int groupId = 0;
    private String imageName;
    /**
     * Template-unit margin applied on each side in getScaledPoints and subtracted from drag ranges
     * in computeExtent.
     */
    private int inset = 0;
    /**
     * Corners in drawing order, closed from the last back to the first; setPoints stores the given
     * list itself.
     */
    private List<LibCollagePoint> points;
    private boolean selected;
    private boolean smooth;
    /**
     * Distance each edge is moved in computeOffsetPolygon; computeExtent truncates it to an int
     * while getRoundedBorderWidth rounds it.
     */
    private float borderWidth = 0.0f;
    private final int spacing = 200;
    private boolean drawable;
    /**
     * One flag per edge: index i is the edge from point i to i + 1, and the last index is the
     * closing edge from the last point to the first. getEdgeMidpoints rebuilds it.
     */
    private List<Boolean> edgeFlags;
    /** A floating cell lies over the others, and a cell that is not swappable keeps its photo. */
    private boolean floating = false;
    private boolean swappable = true;
    /** The mask image is stretched over the cell's bounds rather than drawn at its own size. */
    private boolean maskScaled = false;

    /**
     * Leaves points null, so setPoints must come before any geometry call, because computeCentroid
     * reads points.size().
     */
    public CollageCell() {
        this.drawable = true;
        this.smooth = true;
        this.edgeFlags = new ArrayList();
        this.outline = null;
        this.selected = false;
    }

    /**
     * The centroid is not computed here.
     */
    public CollageCell(List<LibCollagePoint> points, int groupId, int inset, int borderWidth) {
        this.drawable = true;
        this.smooth = true;
        this.edgeFlags = new ArrayList();
        this.outline = null;
        this.selected = false;
        this.points = points;
        this.groupId = groupId;
        this.inset = inset;
        this.borderWidth = (float) borderWidth;
    }

    /**
     * Same as the four-argument constructor, but also records the image name that loadImage
     * resolves.
     */
    public CollageCell(List<LibCollagePoint> points, int groupId, int inset, int borderWidth, String imageName, Context context) {
        this.drawable = true;
        this.smooth = true;
        this.edgeFlags = new ArrayList();
        this.outline = null;
        this.selected = false;
        this.points = points;
        this.groupId = groupId;
        this.inset = inset;
        this.borderWidth = (float) borderWidth;
        this.imageName = imageName;
    }

    /**
     * Cosine of the angle between the x axis and a→b, with the x difference rounded to an integer
     * first. For a = (0,0) and b = (3,4) it gives 3/5 = 0.6. A foot within half a unit of the
     * centroid's x yields exactly 0, which computeOffsetPolygon handles as straight above or
     * below.
     */
    private double cosineBetween(PointF a, PointF b) {
        return Math.round(b.x - a.x) / Math.sqrt((double) (((b.x - a.x) * (b.x - a.x)) + ((b.y - a.y) * (b.y - a.y))));
    }

    /**
     * Returns y at x on the line through the two points; for (0,0), (2,4) and x = 1 it gives
     * 2. When the x difference is within 0.01 it returns y2 - y1 instead, which
     * computeOffsetPolygon reads only for its sign.
     */
    private float yOnLine(float x, PointF p1, PointF p2) {
        float x1 = p1.x;
        float y1 = p1.y;
        float x2 = p2.x;
        float y2 = p2.y;
        float dx = x2 - x1;
        float negDy = y1 - y2;
        float constant = (x1 * y2) - (x2 * y1);
        if (((double) Math.abs(dx)) > 0.01d) {
            return -(constant / dx) - ((negDy / dx) * x);
        }
        return -negDy;
    }

    /**
     * Foot of the perpendicular from (px, py) onto the infinite line through (ax, ay) and (bx, by),
     * not clamped to the segment. For P = (1,1), A = (0,0), B = (2,0): t = 0.5, giving (1,0).
     */
    private PointF projectOntoLine(float px, float py, float ax, float ay, float bx, float by) {
        float negDx = ax - bx;
        float negDy = ay - by;
        float dx = bx - ax;
        float dy = by - ay;
        // t is the position of the foot along A→B, measured in multiples of |AB|.
        float t = (((py - ay) * dy) + ((px - ax) * dx)) / ((negDx * negDx) + (negDy * negDy));
        return new PointF(ax + (dx * t), ay + (t * dy));
    }

    private double distance(PointF a, PointF b) {
        return Math.sqrt((double) (((a.x - b.x) * (a.x - b.x)) + ((a.y - b.y) * (a.y - b.y))));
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

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * Recomputes the centroid at once. An empty list fails there, because the closing slot copies
     * a null first vertex.
     */
    public void setPoints(List<LibCollagePoint> points) {
        this.points = points;
        this.centroid = computeCentroid();
    }

    public void setInset(int inset) {
        this.inset = inset;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    // Scales the outline into the 3060-unit template square minus the inset on both sides.
    public List<Point> getScaledPoints(float yFactor) {
        // With inset 30 the factor is 3000/3060 ≈ 0.98 and x becomes x·0.98 + 30. yFactor
        // scales only y, including the inset. An inset below zero gives an empty list, so
        // getBounds then fails on get(0) and buildPath returns null.
        List<Point> scaled = new ArrayList();
        // getOutlinePoints recomputes the centroid as a side effect, so the centroid comparisons
        // below use the current points.
        List<PointF> outlinePoints = getOutlinePoints(yFactor);
        if (this.inset > -1) {
            float factor = ((float) (3060 - (this.inset * 2))) / 3060.0f;
            int i = 0;
            while (i < outlinePoints.size()) {
                PointF corner = outlinePoints.get(i);
                Point point = new Point();
                // Corners left of the centroid get −0.5 and the others +1.91 before truncation.
                // For x·factor = 100.2 that gives 99 on the left side and 102 on the right.
                point.x = (int) (corner.x < this.centroid.x ? (corner.x * factor) - 0.5f : (corner.x * factor) + 1.91f);
                point.x += this.inset;
                point.y = (int) ((corner.y < this.centroid.y ? ((corner.y * factor) * yFactor) - 0.5f : ((corner.y * factor) * yFactor) + 1.91f) + (((float) this.inset) * yFactor));
                // Corner i of the offset polygon lies where edges i and i + 1 meet, near point i +
                // 1. Moving the last corner to the front realigns scaled index i with points index
                // i, which buildPath and getHandles rely on.
                if (i == outlinePoints.size() - 1) {
                    scaled.add(0, point);
                } else {
                    scaled.add(point);
                }
                i++;
            }
        }
        return scaled;
    }

    /**
     * Starts from the first corner and widens to the smallest and largest x and y. Corners
     * (10,20), (50,5) and (30,40) give Rect(10, 5, 50, 40).
     */
    public Rect getBounds(float yFactor) {
        if (this.centroid == null) {
            this.centroid = computeCentroid();
        }
        List<Point> scaledPoints = getScaledPoints(yFactor);
        int left = scaledPoints.get(0).x;
        int top = scaledPoints.get(0).y;
        int bottom = top;
        int right = left;
        for (int i = 0; i < scaledPoints.size(); i++) {
            int x = scaledPoints.get(i).x;
            int y = scaledPoints.get(i).y;
            if (right < x) {
                right = x;
            }
            if (bottom < y) {
                bottom = y;
            }
            if (left > x) {
                left = x;
            }
            if (top > y) {
                top = y;
            }
        }
        return new Rect(left, top, right, bottom);
    }

    // Foot of the perpendicular from the centroid onto each edge; edgeFlags marks edges
    // whose two end points share the same non-zero edge group.
    public List<PointF> getEdgeMidpoints() {
        if (this.centroid == null) {
            this.centroid = computeCentroid();
        }
        List<PointF> midpoints = new ArrayList();
        // Cleared so that flag i always matches the foot at index i of the returned list, since
        // computeOffsetPolygon reads both by the same index.
        this.edgeFlags.clear();
        // Covers the edges from i to i + 1; the closing edge from the last point back to the first
        // is handled after the loop.
        for (int i = 0; i < this.points.size() - 1; i++) {
            PointF foot = projectPoint(toPointF(this.points.get(i).point), toPointF(this.points.get(i + 1).point), this.centroid);
            if (this.points.get(i).getEdgeGroup() == 0 || this.points.get(i + 1).getEdgeGroup() == 0 || this.points.get(i).getEdgeGroup() != this.points.get(i + 1).getEdgeGroup()) {
                this.edgeFlags.add(false);
            } else {
                this.edgeFlags.add(true);
            }
            midpoints.add(foot);
        }
        // Endpoint order does not matter here, since the foot lies on the infinite line through
        // both points.
        PointF lastFoot = projectPoint(toPointF(this.points.get(0).point), toPointF(this.points.get(this.points.size() - 1).point), this.centroid);
        if (this.points.get(0).getEdgeGroup() == 0 || this.points.get(this.points.size() - 1).getEdgeGroup() == 0 || this.points.get(0).getEdgeGroup() != this.points.get(this.points.size() - 1).getEdgeGroup()) {
            this.edgeFlags.add(false);
        } else {
            this.edgeFlags.add(true);
        }
        midpoints.add(lastFoot);
        return midpoints;
    }

    public List<PointF> getOutlinePoints(float yFactor) {
        return computeOffsetPolygon(1.0f, 1.0f, 0, 0, yFactor);
    }

    // Shifts every edge by the border width and intersects neighbouring edges to get the new corners.
    public List<PointF> computeOffsetPolygon(float scale, float f2, int offsetX, int offsetY, float yFactor) {
        // Offset (offsetX, offsetY) and scale are applied to every corner. yFactor divides the
        // border width only where an edge foot is straight above or below the centroid. Flagged
        // edges move away from the centroid and the rest move toward it. For a foot 100 to the
        // right with border 10, unflagged, x becomes centroid.x + 90.
        double intercept;
        // Both are rebuilt on every call, and getEdgeMidpoints also refills edgeFlags, so the
        // flags read below match the current points.
        this.centroid = computeCentroid();
        this.outline = getEdgeMidpoints();
        List<PointF> shifted = new ArrayList<>();
        List<PointF> corners = new ArrayList<>();
        List<EdgeLine> lines = new ArrayList<>();
        float x = 0.0f;
        for (int i = 0; i < this.outline.size(); i++) {
            double cosine = cosineBetween(this.centroid, this.outline.get(i));
            double distance = distance(this.centroid, this.outline.get(i));
            // The default keeps the centroid's x, used when the foot is straight above or below
            // it.
            x = this.centroid.x;
            if (cosine != 0.0d) {
                double shiftedDistance;
                if (this.edgeFlags.get(i)) {
                    shiftedDistance = distance + ((double) this.borderWidth);
                } else {
                    shiftedDistance = distance - ((double) this.borderWidth);
                }
                // Moves the foot along the centroid-to-foot ray to the shifted distance, using
                // only the x component here; y comes from the line through the centroid and the
                // foot.
                x = ((float) (cosine * shiftedDistance)) + this.centroid.x;
            }
            float yOnLine = yOnLine(x, this.centroid, this.outline.get(i));
            if (cosine == 0.0d) {
                // When the x difference is within 0.01, yOnLine holds foot.y − centroid.y, so a
                // positive value means the foot lies below the centroid. For a difference of 50,
                // border 10, yFactor 1 and an unflagged edge, y becomes foot.y − 10, toward the
                // centroid.
                if (yOnLine > 0.0f ? this.edgeFlags.get(i) : !this.edgeFlags.get(i)) {
                    yOnLine = this.outline.get(i).y + (this.borderWidth / yFactor);
                } else {
                    yOnLine = this.outline.get(i).y - (this.borderWidth / yFactor);
                }
            }
            shifted.add(new PointF(scale * (x - ((float) offsetX)), scale * (yOnLine - ((float) offsetY))));
            Point vertex = this.points.get(i).point;
            PointF foot = this.outline.get(i);
            // Intercept of the line through vertex i and its foot, by the two-point form b =
            // (x1·y2 − y1·x2)/(x1 − x2). The foot lies on edge i, so this is the edge's own line.
            if (((float) vertex.x) - foot.x != 0.0f) {
                intercept = ((vertex.x * foot.y) - (vertex.y * foot.x)) / (vertex.x - foot.x);
            } else {
                intercept = 0.0d;
            }
            // Slope from that intercept via the vertex, or via the foot when the vertex sits at x
            // = 0.
            double slope = vertex.x != 0 ? (((double) vertex.y) - intercept) / ((double) vertex.x) : (((double) foot.y) - intercept) / ((double) foot.x);
            // Re-anchors the line at the shifted point with the same slope, giving a parallel
            // edge. Slope 0.5 through (100, 80) gives intercept 30.
            intercept = ((double) yOnLine) - (((double) x) * slope);
            EdgeLine edge = new EdgeLine();
            edge.setSlope(slope);
            edge.setIntercept(intercept);
            edge.setPoint(new PointF(x, yOnLine));
            // For a vertical edge the slope above does not describe the line; the intersection
            // step uses the stored point's x instead.
            if (((float) vertex.x) - foot.x == 0.0f) {
                edge.setVertical(true);
            }
            lines.add(edge);
        }
        // Repeating the first line pairs the last edge with the first, so n edges give n corners.
        // An empty list gives no corners.
        if (lines.size() > 0) {
            lines.add(lines.get(0));
        }
        for (int i = 0; i < lines.size() - 1; i++) {
            EdgeLine current = lines.get(i);
            EdgeLine next = lines.get(i + 1);
            float y;
            // A vertical line fixes x, and y is read from the other line.
            if (current.isVertical()) {
                x = current.getPoint().x;
                y = (float) ((next.getSlope() * ((double) x)) + next.getIntercept());
            } else if (next.isVertical()) {
                x = next.getPoint().x;
                y = (float) ((((double) x) * current.getSlope()) + current.getIntercept());
            } else if (next.getSlope() == 0.0d) {
                y = (float) next.getIntercept();
                x = (float) ((((double) y) - current.getIntercept()) / current.getSlope());
            } else if (current.getSlope() == 0.0d) {
                y = (float) current.getIntercept();
                x = (float) ((((double) y) - next.getIntercept()) / next.getSlope());
            } else {
                // General case solves m1·x + b1 = m2·x + b2. For y = x and y = −x + 10 it gives x
                // = 5, y = 5.
                x = (float) ((next.getIntercept() - current.getIntercept()) / (current.getSlope() - next.getSlope()));
                y = (float) ((((double) x) * current.getSlope()) + current.getIntercept());
            }
            // getOutlinePoints passes scale 1 and offset 0, so these corners are used there
            // unchanged.
            corners.add(new PointF(scale * (x - ((float) offsetX)), scale * (y - ((float) offsetY))));
        }
        return corners;
    }

    /**
     * Shoelace term x_i·y_j − x_j·y_i; for (2,0) and (0,2) it is 4.
     */
    public double cross(int i, int j, PointF[] polygon) {
        return (double) ((polygon[i].x * polygon[j].y) - (polygon[j].x * polygon[i].y));
    }

    public PointF toPointF(Point point) {
        return new PointF(point);
    }

    /**
     * orientation picks vertical (0, moves x) or horizontal (1, moves y). Line ids of 0 or below
     * never move. The centroid is not refreshed here;
     * computeOffsetPolygon recomputes it.
     */
    public void movePointsOnSide(int lineId, int orientation, int shift) {
        for (LibCollagePoint libCollagePoint : this.points) {
            if (orientation == 0 && libCollagePoint.getVerticalLineId() == lineId && lineId > 0) {
                Point point = libCollagePoint.getPoint();
                point.x += shift;
            }
            if (orientation == 1 && libCollagePoint.getHorizontalLineId() == lineId && lineId > 0) {
                Point point2 = libCollagePoint.getPoint();
                point2.y += shift;
            }
        }
    }

    // Polygon centroid by the shoelace formula, rounded to whole units.
    public PointF computeCentroid() {
        int i = 0;
        int size = this.points.size();
        // One extra slot repeats the first vertex, so cross(k, k + 1) also covers the closing
        // edge.
        PointF[] polygon = new PointF[(this.points.size() + 1)];
        for (int k = 0; k < this.points.size(); k++) {
            polygon[k] = new PointF((float) this.points.get(k).point.x, (float) this.points.get(k).point.y);
        }
        polygon[polygon.length - 1] = new PointF();
        polygon[polygon.length - 1].x = polygon[0].x;
        polygon[polygon.length - 1].y = polygon[0].y;
        float twiceArea = 0.0f;
        // Signed doubled area; the sign depends on winding but cancels in the divisions below,
        // since the sums carry the same sign.
        for (int k = 0; k < size; k++) {
            twiceArea = (float) (((double) twiceArea) + cross(k, k + 1, polygon));
        }
        float area = twiceArea / 2.0f;
        float sumX = 0.0f;
        float sumY = 0.0f;
        while (i < size) {
            int next = i + 1;
            sumX = (float) (((double) sumX) + (((double) (polygon[i].x + polygon[next].x)) * cross(i, next, polygon)));
            sumY = (float) (((double) sumY) + (((double) (polygon[i].y + polygon[next].y)) * cross(i, next, polygon)));
            i = next;
        }
        // Cx = Σ(x_i + x_i+1)·cross / (6A). For the square (0,0), (10,0), (10,10), (0,10): A = 100
        // and sumX = 3000, giving 5.
        float centroidX = (float) Math.round(sumX / (6.0f * area));
        return new PointF(centroidX, (float) Math.round(sumY / (area * 6.0f)));
    }

    public int getRoundedBorderWidth() {
        // Adds 0.5 and truncates, so 2.5 becomes 3.
        return (int) (this.borderWidth + 0.5f);
    }

    public boolean isSmooth() {
        return this.smooth;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public Bitmap loadImage(Context context) {
        // With no name, returns null without touching resources.
        if (this.imageName == null) {
            return null;
        }
        Bitmap loadResourceBitmap = BitmapLoader.loadBitmap(context.getResources(), this.imageName);
        if (loadResourceBitmap == null) {
            // Falls back to the same name under the collagetemplate/ folder; the result of this
            // second lookup is returned even when it is null.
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
     * Corners are offset by (offsetX, offsetY), scaled by scaleX and scaleY, and rounded by adding
     * 0.5 before truncation. A curve point becomes the quad control point with the next corner as
     * its end, consuming two corners.
     */
    public Path buildPath(float scaleX, float scaleY, int offsetX, int offsetY, float yFactor) {
        Path path = new Path();
        List<Point> scaledPoints = getScaledPoints(yFactor);
        // A polygon needs at least three corners to enclose an area.
        if (scaledPoints.size() < 3) {
            return null;
        }
        int i = 0;
        while (i < scaledPoints.size()) {
            int x = (int) ((((float) (scaledPoints.get(i).x - offsetX)) * scaleX) + 0.5f);
            int y = (int) ((((float) (scaledPoints.get(i).y - offsetY)) * scaleY) + 0.5f);
            if (i == 0) {
                path.moveTo((float) x, (float) y);
            } else if (this.points.get(i).isCurve()) {
                path.quadTo((float) x, (float) y, (float) ((int) ((((float) (scaledPoints.get(i + 1).x - offsetX)) * scaleX) + 0.5f)), (float) ((int) ((((float) (scaledPoints.get(i + 1).y - offsetY)) * scaleY) + 0.5f)));
                i++;
            } else {
                path.lineTo((float) x, (float) y);
            }
            i++;
        }
        // Joins the last corner back to the moveTo start.
        path.close();
        return path;
    }

    // Range a shared line may move so that neighbouring points stay at least 200 units apart.
    public CollageHandle computeExtent(int lineId, int orientation, CollageHandle collageHandle) {
        // The neighbour across the edge is the previous point when the next point shares the line,
        // otherwise the next point. For a point at x = 1000 with that neighbour at 1500, the upper
        // limit is 1500 - 200 - 1000 = 300.
        int lower = -3060;
        // Starts at the full template width in both directions, so with no matching point the
        // range stays ±3060.
        int upper = 3060;
        for (int i = 0; i < this.points.size(); i++) {
            LibCollagePoint current = this.points.get(i);
            LibCollagePoint next = (i == this.points.size() - 1 ? this.points.get(0) : this.points.get(i + 1));
            LibCollagePoint previous = (i == 0 ? this.points.get(this.points.size() - 1) : this.points.get(i - 1));
            // Only points on the dragged vertical line constrain the move; line ids of 0 or below
            // never do.
            if (orientation == 0 && current.getVerticalLineId() == lineId && lineId > 0) {
                int limit;
                if (next.getVerticalLineId() == lineId) {
                    // A neighbour at or to the right caps how far right the line may go; one to
                    // the left sets how far left.
                    if (previous.getPoint().x >= current.getPoint().x) {
                        limit = (previous.getPoint().x - 200) - current.getPoint().x;
                        if (upper > limit) {
                            upper = limit;
                        }
                    } else {
                        limit = (previous.getPoint().x + 200) - current.getPoint().x;
                        if (lower < limit) {
                            lower = limit;
                        }
                    }
                } else if (next.getPoint().x >= current.getPoint().x) {
                    limit = (next.getPoint().x - 200) - current.getPoint().x;
                    if (upper > limit) {
                        upper = limit;
                    }
                } else {
                    limit = (next.getPoint().x + 200) - current.getPoint().x;
                    if (lower < limit) {
                        lower = limit;
                    }
                }
            }
            if (orientation == 1 && current.getHorizontalLineId() == lineId && lineId > 0) {
                int limit;
                if (lineId == next.getHorizontalLineId()) {
                    // Same rule along y: a neighbour above raises the lower limit, and one at or
                    // below caps the upper limit.
                    if (previous.getPoint().y < current.getPoint().y) {
                        limit = (previous.getPoint().y + 200) - current.getPoint().y;
                        if (lower < limit) {
                            lower = limit;
                        }
                    } else {
                        limit = (previous.getPoint().y - 200) - current.getPoint().y;
                        if (upper > limit) {
                            upper = limit;
                        }
                    }
                } else if (next.getPoint().y < current.getPoint().y) {
                    limit = (next.getPoint().y + 200) - current.getPoint().y;
                    if (lower < limit) {
                        lower = limit;
                    }
                } else {
                    limit = (next.getPoint().y - 200) - current.getPoint().y;
                    if (upper > limit) {
                        upper = limit;
                    }
                }
            }
        }
        // The upper limit, narrowed by inset and truncated border, goes to the min bound, and the
        // lower limit, widened by the same amounts, goes to the max bound. Upper 300, lower −250,
        // inset 30 and border 10 give minBound 260 and maxBound −210.
        collageHandle.setMinBound(upper - this.inset - ((int) this.borderWidth));
        collageHandle.setMaxBound(lower + this.inset + ((int) this.borderWidth));
        return collageHandle;
    }

    public List<CollageHandle> getHandles() {
        List<CollageHandle> handles = new ArrayList();
        // yFactor 1 keeps handles in template units, and scaled index i lines up with points index
        // i.
        List<Point> scaledPoints = getScaledPoints(1.0f);
        for (int i = 0; i < this.points.size(); i++) {
            CollageHandle horizontalHandle;
            if (i == this.points.size() - 1) {
                // The last point pairs with the first, covering the closing edge.
                if (this.points.get(i).getVerticalLineId() > 0 && this.points.get(i).getVerticalLineId() == this.points.get(0).getVerticalLineId()) {
                    CollageHandle verticalHandle = new CollageHandle();
                    // Handle centre is the integer midpoint of the edge's two scaled corners.
                    verticalHandle.getCenter().x = (scaledPoints.get(i).x + scaledPoints.get(0).x) / 2;
                    verticalHandle.getCenter().y = (scaledPoints.get(i).y + scaledPoints.get(0).y) / 2;
                    verticalHandle.setSourceId(this.points.get(i).getVerticalLineId());
                    verticalHandle.setKind(0);
                    handles.add(verticalHandle);
                }
                // Without a shared horizontal line on this edge, no horizontal handle is made.
                if (this.points.get(i).getHorizontalLineId() <= 0 || this.points.get(i).getHorizontalLineId() != this.points.get(0).getHorizontalLineId()) {
                    continue;
                }
                horizontalHandle = new CollageHandle();
                horizontalHandle.getCenter().x = (scaledPoints.get(i).x + scaledPoints.get(0).x) / 2;
                horizontalHandle.getCenter().y = (scaledPoints.get(i).y + scaledPoints.get(0).y) / 2;
            } else {
                if (this.points.get(i).getVerticalLineId() > 0 && this.points.get(i).getVerticalLineId() == this.points.get(i + 1).getVerticalLineId()) {
                    CollageHandle verticalHandle = new CollageHandle();
                    verticalHandle.getCenter().x = (scaledPoints.get(i).x + scaledPoints.get(i + 1).x) / 2;
                    verticalHandle.getCenter().y = (scaledPoints.get(i).y + scaledPoints.get(i + 1).y) / 2;
                    verticalHandle.setSourceId(this.points.get(i).getVerticalLineId());
                    verticalHandle.setKind(0);
                    handles.add(verticalHandle);
                }
                if (this.points.get(i).getHorizontalLineId() <= 0 || this.points.get(i).getHorizontalLineId() != this.points.get(i + 1).getHorizontalLineId()) {
                    continue;
                }
                horizontalHandle = new CollageHandle();
                horizontalHandle.getCenter().x = (scaledPoints.get(i).x + scaledPoints.get(i + 1).x) / 2;
                horizontalHandle.getCenter().y = (scaledPoints.get(i).y + scaledPoints.get(i + 1).y) / 2;
            }
            // Horizontal handles keep their line id in sourceIndex, while vertical ones use
            // sourceId. Kind 1 and kind 0 match the orientation values of movePointsOnSide and
            // computeExtent.
            horizontalHandle.setSourceIndex(this.points.get(i).getHorizontalLineId());
            horizontalHandle.setKind(1);
            handles.add(horizontalHandle);
        }
        return handles;
    }

    /**
     * Projects p onto the infinite line through a and b.
     */
    public PointF projectPoint(PointF a, PointF b, PointF p) {
        return projectOntoLine(p.x, p.y, a.x, a.y, b.x, b.y);
    }

    public boolean isDrawable() {
        return this.drawable;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = (float) borderWidth;
    }

    /**
     * One drag handle on a shared edge line. getHandles sets its centre, kind and id, and
     * computeExtent sets its bounds. The defaults start inverted, with minBound 3060 and maxBound
     * −3060.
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
            // −1 until a point index is set.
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

        public void setMinBound(int minBound) {
            this.minBound = minBound;
        }

        public void setMaxBound(int maxBound) {
            this.maxBound = maxBound;
        }

        public void setPointIndex(int pointIndex) {
            this.pointIndex = pointIndex;
        }

        public void setMaxOther(int maxOther) {
            this.maxOther = maxOther;
        }

        public void setMinOther(int minOther) {
            this.minOther = minOther;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public void setSourceId(int sourceId) {
            this.sourceId = sourceId;
        }

        public void setSourceIndex(int sourceIndex) {
            this.sourceIndex = sourceIndex;
        }
    }
}
