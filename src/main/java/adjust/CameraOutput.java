/*
 * Static holder shared between the adjust screen and its caller. The filter and the slider values
 * live in class fields, so they last as long as the process and each write replaces the one
 * before. Only the filter can be read back through this class; each save method just stores its
 * slider position.
 */
package adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * What the adjust screen hands back to the editor that started it: the adjust filter confirmed
 * last, and the slider positions as they were last moved (raw positions, not filter parameters).
 */
public class CameraOutput {
    /**
     * Null until setAdjustFilter is first called.
     */
    private static GPUImageFilter adjustFilter;
    /**
     * Raw slider positions, 0 until saved, and never converted to filter parameters here.
     */
    private static int brightness;
    private static int contrast;
    private static int highlight;
    private static int shadow;
    private static int red;
    private static int green;
    private static int blue;
    private static int hue;
    private static int temperature;
    private static int sharpen;
    private static int saturation;

    public static GPUImageFilter getAdjustFilter() {
        return adjustFilter;
    }

    public static void setAdjustFilter(GPUImageFilter filter) {
        adjustFilter = filter;
    }

    public static void saveBrightness(int value) {
        brightness = value;
    }

    public static void saveContrast(int value) {
        contrast = value;
    }

    public static void saveHighlight(int value) {
        highlight = value;
    }

    public static void saveShadow(int value) {
        shadow = value;
    }

    public static void saveRed(int value) {
        red = value;
    }

    public static void saveGreen(int value) {
        green = value;
    }

    public static void saveBlue(int value) {
        blue = value;
    }

    public static void saveHue(int value) {
        hue = value;
    }

    public static void saveTemperature(int value) {
        temperature = value;
    }

    public static void saveSharpen(int value) {
        sharpen = value;
    }

    public static void saveSaturation(int value) {
        saturation = value;
    }
}
