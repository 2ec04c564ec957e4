/*
 * Builds Android color filters that rotate hue. createHueFilter wraps a fresh matrix rotated by
 * applyHueRotate. applyHueRotate can also add the rotation onto an existing matrix.
 */
package com.bramerel.suit.square.widget.bgleak;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class HueFilterUtils {
    /**
     * 创建色相滤镜
     *
     * @param hue 范围:(-180~180)
     */
    public static ColorFilter createHueFilter(float hue) {
        // A new ColorMatrix starts as the identity, so the filter holds only the rotation.
        ColorMatrix matrix = new ColorMatrix();
        applyHueRotate(matrix, hue);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
        return colorFilter;
    }

    public static void applyHueRotate(ColorMatrix matrix, float value) {
        // The input is clamped to ±180 degrees and then converted to radians. For example, 90
        // gives π/2, and 270 clamps to 180, which gives π.
        float radians = clamp(value, 180f) / 180 * (float) Math.PI;
        // At zero, cos is 1 and sin is 0, which would give the identity matrix anyway, so
        // returning early changes nothing.
        if (radians == 0.0f)
            return;

        float cosVal = (float) Math.cos(radians);
        float sinVal = (float) Math.sin(radians);
        // These weights sum to 1.0, so each of the three colour rows sums to 1. Grey pixels
        // (R=G=B) therefore keep their value while hue turns.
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

        // postConcat applies the rotation after any transform the matrix already holds.
        matrix.postConcat(new ColorMatrix(mat));
    }

    protected static float clamp(float val, float limit) {
        return (val > limit) ? limit : ((val < -limit) ? (-limit) : val);
    }

}
