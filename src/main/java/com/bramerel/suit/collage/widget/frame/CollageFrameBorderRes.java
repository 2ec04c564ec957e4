/*
 * Holds one frame's image paths and decodes its whole-border image from either a file path or the
 * app's resources, chosen by the location type. The type starts as ASSERT, so only frames marked
 * ONLINE are read as files. The eight edge and corner paths are plain strings that are stored and
 * returned unchanged, and callers load them elsewhere.
 */
package com.bramerel.suit.collage.widget.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.obvivex.sysresource.resource.WBImageRes;

import bitmaputil.BitmapLoader;

/**
 * A collage frame: four corner and four edge images, read from the app's assets (local frames) or
 * from files (downloaded frames) as its location type says. The name "ori" stands for no frame.
 */
public class CollageFrameBorderRes extends WBImageRes {

    public enum BorderType {
        /** One whole image stretched over the collage. */
        IMAGE,
        /** Corners and tiled edges. */
        PIECES
    }

    /**
     * With the default ASSERT, a frame whose type is never set is read through BitmapLoader with
     * the app's resources.
     */
    private LocationType locationType = LocationType.ASSERT;
    private BorderType borderType = BorderType.PIECES;
    private String borderImagePath;
    private String leftEdge, rightEdge, topEdge, bottomEdge;
    private String leftTopCorner, leftBottomCorner, rightTopCorner, rightBottomCorner;

    public LocationType getLocationType() {
        return locationType;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }

    public BorderType getBorderType() {
        return borderType;
    }

    public Bitmap getBorderBitmap() {
        // ONLINE paths are decoded as files by BitmapFactory, and any other location type goes
        // through BitmapLoader with resources, so switching the type changes how the same string
        // is interpreted.
        return locationType == LocationType.ONLINE ? BitmapFactory.decodeFile(borderImagePath)
                : BitmapLoader.loadBitmap(getResources(), borderImagePath);
    }

    public String getLeftEdge() {
        return leftEdge;
    }

    /**
     * The setters use ImagePath names while the matching getters use Edge or Corner names:
     * setLeftImagePath pairs with getLeftEdge, and likewise for all eight.
     */
    public void setLeftImagePath(String path) {
        leftEdge = path;
    }

    public String getRightEdge() {
        return rightEdge;
    }

    public void setRightImagePath(String path) {
        rightEdge = path;
    }

    public String getTopEdge() {
        return topEdge;
    }

    public void setTopImagePath(String path) {
        topEdge = path;
    }

    public String getBottomEdge() {
        return bottomEdge;
    }

    public void setBottomImagePath(String path) {
        bottomEdge = path;
    }

    public String getLeftTopCorner() {
        return leftTopCorner;
    }

    public void setLeftTopImagePath(String path) {
        leftTopCorner = path;
    }

    public String getLeftBottomCorner() {
        return leftBottomCorner;
    }

    public void setLeftBottomImagePath(String path) {
        leftBottomCorner = path;
    }

    public String getRightTopCorner() {
        return rightTopCorner;
    }

    public void setRightTopImagePath(String path) {
        rightTopCorner = path;
    }

    public String getRightBottomCorner() {
        return rightBottomCorner;
    }

    public void setRightBottomImagePath(String path) {
        rightBottomCorner = path;
    }
}
