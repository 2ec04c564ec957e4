package common.lib.filter;

/**
 * Turns an adjust slider's level (0..100) into its GPU filter's value. Brightness, contrast,
 * temperature, red, green, blue, sharpness and saturation rest at 50, highlight, shadow and hue at
 * 0; a level at rest gives the value that leaves the picture as it is.
 */
public class AdjustValueConverter {

    /** -0.5..0.5, 0 at 50. */
    public static float getBrightness(int level) {
        return (level - 50) / 100f;
    }

    /** 0.5..1.5, 1 at 50. */
    public static float getContrast(int level) {
        return 0.5f + level / 100f;
    }

    /** 1 at 0 down to 0 at 100: the highlights are pulled down as the level rises. */
    public static float getHighlight(int level) {
        return 1f - level / 100f;
    }

    /** 0..1: the shadows are lifted as the level rises. */
    public static float getShadow(int level) {
        return level / 100f;
    }

    /** 3000..7000 kelvin, 5000 at 50. */
    public static float getTemperature(int level) {
        return 5000f + (level - 50) * 40f;
    }

    /** 0..360 degrees. */
    public static float getHue(int level) {
        return level * 3.6f;
    }

    /** 0..2, 1 at 50. */
    public static float getRed(int level) {
        return level / 50f;
    }

    public static float getGreen(int level) {
        return level / 50f;
    }

    public static float getBlue(int level) {
        return level / 50f;
    }

    /** -2..2, 0 at 50: below 50 softens, above sharpens. */
    public static float getSharpness(int level) {
        return (level - 50) / 25f;
    }

    /** 0..2, 1 at 50; 0 is grey. */
    public static float getSaturation(int level) {
        return level / 50f;
    }
}
