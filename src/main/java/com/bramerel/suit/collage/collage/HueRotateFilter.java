/*
 * Builds Android colour filters that rotate hue. The angle, in degrees, is clamped to ±180 and
 * converted to radians. A luminance-weighted rotation matrix for that angle is then concatenated
 * onto a ColorMatrix.
 */
package com.bramerel.suit.collage.collage;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class HueRotateFilter {

    /**
     * Creates a Hue-Rotate image filter.
     * @param hue The hue to apply to the output image
     */
    public static ColorFilter createHueFilter(float hue) {
        ColorMatrix cm = new ColorMatrix();
        applyHueRotate(cm, hue);
        return new ColorMatrixColorFilter(cm);

    }

    public static void applyHueRotate(ColorMatrix cm, float angle) {
        // For example, 90 becomes π/2, and 270 is clamped to 180, which becomes π.
        angle = clamp(angle, 180f) / 180f * (float) Math.PI;
        // A zero angle leaves cm unchanged instead of concatenating an identity matrix.
        if (angle == 0) {
            return;
        }
        float cosVal = (float) Math.cos(angle);
        float sinVal = (float) Math.sin(angle);
        // These weights sum to 1, and each row's sin and cos terms cancel for equal inputs, so
        // grey pixels (R=G=B) keep their value.
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        float[] mat = new float[]
                {
                        lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                        lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                        lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                        0, 0, 0, 1, 0,
                        0, 0, 0, 0, 1
                };

        // postConcat applies the rotation after any transforms already in cm.
        cm.postConcat(new ColorMatrix(mat));
    }

    protected static float clamp(float val, float limit) {

        return Math.min(limit, Math.max(-limit, val));

    }

}
