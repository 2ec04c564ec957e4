/*
 * Keeps the eight piece paths of one frame and turns each into a bitmap on request, choosing file
 * decoding or resource loading by the location type. The paths, name and type are set first
 * through the setters, then the renderer pulls the pieces through the bitmap getters. Each getter
 * funnels through one loader and returns whatever it yields for the stored path.
 */
package com.bramerel.suit.collage.widget.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.obvivex.sysresource.resource.WBRes;

import bitmaputil.BitmapLoader;

/**
 * The eight pieces of one frame for FrameRenderer. Each getter decodes a fresh bitmap, since the
 * renderer recycles every piece once it is drawn. Pieces are designed for a 1000-unit frame with
 * no inset.
 */
public class CollageFrameDrawer {
    /**
     * Held so that resources can be reached when a piece loads, not only at construction.
     */
    private final Context context;
    /**
     * Starts as ASSERT, so pieces load through BitmapLoader unless setLocationType(ONLINE) is
     * called before the getters.
     */
    private WBRes.LocationType locationType = WBRes.LocationType.ASSERT;
    private String name;
    private String leftEdge, rightEdge, topEdge, bottomEdge;
    private String leftTopCorner, leftBottomCorner, rightTopCorner, rightBottomCorner;
    private int leftInset, rightInset, topInset, bottomInset;

    public CollageFrameDrawer(Context context) {
        this.context = context;
    }

    /**
     * Single decode path for all eight getters: ONLINE treats the string as a file path for
     * BitmapFactory, and anything else goes with the app's resources to BitmapLoader. The type is
     * read at call time, so changing it later affects the next load.
     */
    private Bitmap load(String path) {
        if (locationType == WBRes.LocationType.ONLINE) {
            return BitmapFactory.decodeFile(path);
        }
        return BitmapLoader.loadBitmap(context.getResources(), path);
    }

    public WBRes.LocationType getLocationType() {
        return locationType;
    }

    public void setLocationType(WBRes.LocationType locationType) {
        this.locationType = locationType;
    }

    public String getName() {
        return name;
    }

    /**
     * The name is only stored and returned; it does not affect which pieces load.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setLeftEdge(String path) {
        leftEdge = path;
    }

    public void setRightEdge(String path) {
        rightEdge = path;
    }

    public void setTopEdge(String path) {
        topEdge = path;
    }

    public void setBottomEdge(String path) {
        bottomEdge = path;
    }

    public void setLeftTopCorner(String path) {
        leftTopCorner = path;
    }

    public void setLeftBottomCorner(String path) {
        leftBottomCorner = path;
    }

    public void setRightTopCorner(String path) {
        rightTopCorner = path;
    }

    public void setRightBottomCorner(String path) {
        rightBottomCorner = path;
    }

    public int getLeftInset() {
        return leftInset;
    }

    public int getRightInset() {
        return rightInset;
    }

    public int getTopInset() {
        return topInset;
    }

    public int getBottomInset() {
        return bottomInset;
    }

    public Bitmap getLeftBitmap() {
        return load(leftEdge);
    }

    public Bitmap getRightBitmap() {
        return load(rightEdge);
    }

    public Bitmap getTopBitmap() {
        return load(topEdge);
    }

    public Bitmap getBottomBitmap() {
        return load(bottomEdge);
    }

    public Bitmap getLeftTopBitmap() {
        return load(leftTopCorner);
    }

    public Bitmap getLeftBottomBitmap() {
        return load(leftBottomCorner);
    }

    public Bitmap getRightTopBitmap() {
        return load(rightTopCorner);
    }

    public Bitmap getRightBottomBitmap() {
        return load(rightBottomCorner);
    }
}
