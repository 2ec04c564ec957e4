/*
 * Holds the two colors, orientation and gradient type for a gradient background, and turns them
 * into a GradientDrawable on demand.
 */
package com.bramerel.suit.collage.widget.groupbg;

import android.graphics.drawable.GradientDrawable;

import org.obvivex.sysresource.resource.WBImageRes;

public class GradientRes extends WBImageRes {
    int[] colors;
    GradientDrawable.Orientation orientation;
    GradientDrawable.Orientation endOrientation;
    int gradientType = 0;

    /**
     * Defaults are top to bottom for both orientations and a two-slot color array whose entries
     * start at 0, which is fully transparent.
     */
    public GradientRes() {
        endOrientation = orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        colors = new int[2];
    }

    /**
     * Each call builds a new drawable from the current fields, so setter calls made later affect
     * only drawables created after them.
     */
    public GradientDrawable createDrawable() {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setGradientType(gradientType);
        return drawable;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setGradientType(int gradientType) {
        this.gradientType = gradientType;
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
    }

    public void setEndOrientation(GradientDrawable.Orientation endOrientation) {
        this.endOrientation = endOrientation;
    }
}
