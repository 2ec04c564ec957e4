package com.miribex.doodle;

import android.graphics.Color;

/**
 * What a doodle screen starts with. Sizes in units are multiplied by the doodle's unit size, one
 * screen pixel of the fitted photo; pixel sizes are the photo's pixels.
 */
public class DoodleParams {
    public boolean mIsFullScreen = false;
    public float mPaintUnitSize = -1;
    public float mPaintPixelSize = -1;
    public int mPaintColor = Color.RED;
    public boolean mSupportScaleItem = true;
    public boolean mOptimizeDrawing = true;
    /**
     * Magnification of the zoomer shown while drawing; 0 or less hides it.
     */
    public float mZoomerScale = 2.5f;
    public boolean mIsDrawableOutside = false;
    public float mMinScale = 1;
    public float mMaxScale = 5;
}
