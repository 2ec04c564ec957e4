/*
 * Checks the slider-to-value mapping: two-sided sliders at their middle, 50, and one-sided ones at
 * 0 give the neutral value, and the ends give the range limits.
 */
package common.lib.filter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Slider levels at rest give the values that leave the picture as it is; the ends give the range. */
public class AdjustValueConverterTest {

    @Test
    public void restLevelsAreNeutralAndEndsSpanTheRange() {
        assertEquals(0f, AdjustValueConverter.getBrightness(50), 0f);
        assertEquals(1f, AdjustValueConverter.getContrast(50), 0f);
        // Highlight, shadow and hue rest at 0, not 50, and highlight's neutral value is 1 while
        // shadow's is 0.
        assertEquals(1f, AdjustValueConverter.getHighlight(0), 0f);
        assertEquals(0f, AdjustValueConverter.getShadow(0), 0f);
        assertEquals(5000f, AdjustValueConverter.getTemperature(50), 0f);
        assertEquals(0f, AdjustValueConverter.getHue(0), 0f);
        assertEquals(1f, AdjustValueConverter.getRed(50), 0f);
        assertEquals(0f, AdjustValueConverter.getSharpness(50), 0f);
        assertEquals(1f, AdjustValueConverter.getSaturation(50), 0f);

        // A small tolerance here only, as the float arithmetic behind the hue top may not land
        // exactly on 360.
        assertEquals(360f, AdjustValueConverter.getHue(100), 1e-4f);
        // Temperature reaches 7000 at the top, 2000 above its neutral 5000 at 50.
        assertEquals(7000f, AdjustValueConverter.getTemperature(100), 0f);
        assertEquals(0f, AdjustValueConverter.getSaturation(0), 0f);
    }
}
