package com.miribex.doodle.supportcode.utils;

public class ImageUtils {
    /**
     * The factor both sides are divided by so that a picture of realPixels holds at most
     * maxPixels; 1 when it already does.
     */
    public static float computeBitmapSimple(int realPixels, int maxPixels) {
        if (realPixels <= maxPixels || maxPixels <= 0) {
            return 1;
        }
        return (float) Math.sqrt(realPixels / (double) maxPixels);
    }
}
