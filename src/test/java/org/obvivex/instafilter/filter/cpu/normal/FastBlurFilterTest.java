package org.obvivex.instafilter.filter.cpu.normal;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The CPU blur on ARGB pixels: two box passes of width 2r + 1, edge pixels repeated. */
public class FastBlurFilterTest {

    private static int grey(int v) {
        return 0xFF000000 | v << 16 | v << 8 | v;
    }

    private static int[] row(int... values) {
        int[] pixels = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            pixels[i] = grey(values[i]);
        }
        return pixels;
    }

    @Test
    public void aBrightPixelSpreadsIntoATentAndEdgesRepeat() {
        int[] pixels = row(0, 0, 0, 0, 255, 0, 0, 0, 0);
        FastBlurFilter.blurPixels(pixels, 9, 1, 1);
        assertArrayEquals(row(0, 0, 28, 56, 85, 56, 28, 0, 0), pixels);

        // The bright edge pixel counts again beyond the border: (255 + 255 + 0) / 3 = 170 first.
        int[] edge = row(255, 0, 0);
        FastBlurFilter.blurPixels(edge, 1, 3, 1);
        assertArrayEquals(row(141, 85, 28), edge);
    }
}
