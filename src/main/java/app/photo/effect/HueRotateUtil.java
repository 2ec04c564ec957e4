/*
 * Builds colour filters that rotate hue by a given angle in degrees. createHueRotateFilter starts
 * from an identity ColorMatrix and applies the rotation through applyHueRotate.
 */
package app.photo.effect;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class HueRotateUtil {

  public static ColorFilter createHueRotateFilter(float hueAngle) {
    ColorMatrix colorMatrix = new ColorMatrix();
    applyHueRotate(colorMatrix, hueAngle);
    ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
    return colorFilter;
  }

  /**
   * Apply hue rotate in degrees to a a {@link ColorMatrix}.
   *
   * @param destination
   *            the destination ColorMatrix
   * @param value
   *            the degrees to shift
   */
  public static void applyHueRotate(ColorMatrix destination, float value) {
    // Clamps degrees to [-180, 180], then converts to radians; e.g. 270 clamps to 180 and becomes
    // pi, and 90 becomes pi/2.
    value = clamp(value, 180f) / 180f * (float) Math.PI;
    // A zero angle leaves destination unchanged rather than concatenating an identity matrix.
    if (value == 0) {
      return;
    }

    float cosValue = (float) Math.cos(value);
    float sinValue = (float) Math.sin(value);
    // Luminance weights; with cos 1 and sin 0 each diagonal entry reduces to 1, e.g. 0.213 +
    // 0.787, and the alpha row always passes alpha through.
    float lumR = 0.213f;
    float lumG = 0.715f;
    float lumB = 0.072f;
    float filter_mat[] = new float[]{
            lumR + cosValue * (1 - lumR) + sinValue * (-lumR),
            lumG + cosValue * (-lumG) + sinValue * (-lumG),
            lumB + cosValue * (-lumB) + sinValue * (1 - lumB), 0, 0,
            lumR + cosValue * (-lumR) + sinValue * (0.143f),
            lumG + cosValue * (1 - lumG) + sinValue * (0.140f),
            lumB + cosValue * (-lumB) + sinValue * (-0.283f), 0, 0,
            lumR + cosValue * (-lumR) + sinValue * (-(1 - lumR)),
            lumG + cosValue * (-lumG) + sinValue * (lumG),
            lumB + cosValue * (1 - lumB) + sinValue * (lumB), 0, 0, 0, 0, 0, 1, 0, 0,
            0, 0, 0, 1};

    ColorMatrix mat = new ColorMatrix(filter_mat);
    // postConcat applies the rotation after any transform already held in destination.
    destination.postConcat(mat);
  }

  protected static float clamp(float value, float limit) {
    // e.g. clamp(270, 180) gives 180 and clamp(-300, 180) gives -180.
    return Math.min(limit, Math.max(-limit, value));
  }
}
