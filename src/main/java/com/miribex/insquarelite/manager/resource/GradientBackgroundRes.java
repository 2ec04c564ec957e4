package com.miribex.insquarelite.manager.resource;

import android.graphics.drawable.GradientDrawable;

import org.obvivex.sysresource.resource.WBRes;

/**
 * A two-colour gradient background. Its direction is one of eight, a rotate index 0..7 going
 * round clockwise from top-to-bottom in 45 degree steps; it starts at its default direction.
 */
public class GradientBackgroundRes extends WBRes {
    static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TR_BL,
            GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.BR_TL,
            GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BL_TR,
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.TL_BR};

    private final int[] colors;
    private final int defaultRotateIndex;
    private int rotateIndex;

    public GradientBackgroundRes(String name, int[] colors, GradientDrawable.Orientation orientation) {
        setName(name);
        this.colors = colors;
        int index = 0;
        for (int i = 0; i < ORIENTATIONS.length; i++) {
            if (ORIENTATIONS[i] == orientation) {
                index = i;
            }
        }
        defaultRotateIndex = index;
        rotateIndex = index;
    }

    /** A new drawable of the gradient in its current direction. */
    public GradientDrawable getGradientDrawable() {
        return new GradientDrawable(ORIENTATIONS[rotateIndex], colors);
    }

    public int getRotateIndex() {
        return rotateIndex;
    }

    public void setRotateIndex(int rotateIndex) {
        this.rotateIndex = rotateIndex;
    }

    public int getDefaultRotateIndex() {
        return defaultRotateIndex;
    }
}
