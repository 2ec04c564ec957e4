package org.obvivex.instafilter.filter.cpu.normal;

import android.graphics.Bitmap;

/**
 * Fast CPU blur: a box blur of width 2 * radius + 1 run across the rows and then down the
 * columns, twice, which comes close to a Gaussian blur at a cost that does not grow with the
 * radius. Edge pixels are repeated beyond the border.
 */
public class FastBlurFilter {

    private static final int PASSES = 2;

    /**
     * Blurs bitmap by radius pixels. With canReuseInBitmap and a mutable bitmap the pixels are
     * blurred in place and the same bitmap comes back; otherwise a blurred ARGB_8888 copy does. A
     * radius below 1 blurs nothing.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        Bitmap target = canReuseInBitmap && bitmap.isMutable()
                ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return target;
        }
        int width = target.getWidth();
        int height = target.getHeight();
        int[] pixels = new int[width * height];
        target.getPixels(pixels, 0, width, 0, 0, width, height);
        blurPixels(pixels, width, height, radius);
        target.setPixels(pixels, 0, width, 0, 0, width, height);
        return target;
    }

    /** Blurs width x height ARGB pixels (row after row) in place, every channel alike. */
    public static void blurPixels(int[] pixels, int width, int height, int radius) {
        int[] line = new int[Math.max(width, height)];
        for (int pass = 0; pass < PASSES; pass++) {
            for (int y = 0; y < height; y++) {
                boxBlurLine(pixels, y * width, 1, width, radius, line);
            }
            for (int x = 0; x < width; x++) {
                boxBlurLine(pixels, x, width, height, radius, line);
            }
        }
    }

    /**
     * Replaces each of the count pixels that start at offset, step apart, by the mean of the
     * 2 * radius + 1 pixels around it, keeping a running sum of each channel.
     */
    private static void boxBlurLine(int[] pixels, int offset, int step, int count, int radius, int[] line) {
        for (int i = 0; i < count; i++) {
            line[i] = pixels[offset + i * step];
        }
        int window = 2 * radius + 1;
        long a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int c = line[clamp(i, count)];
            a += c >>> 24;
            r += (c >> 16) & 0xff;
            g += (c >> 8) & 0xff;
            b += c & 0xff;
        }
        for (int i = 0; i < count; i++) {
            pixels[offset + i * step] = (int) (a / window) << 24 | (int) (r / window) << 16
                    | (int) (g / window) << 8 | (int) (b / window);
            int in = line[clamp(i + radius + 1, count)];
            int out = line[clamp(i - radius, count)];
            a += (in >>> 24) - (out >>> 24);
            r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            b += (in & 0xff) - (out & 0xff);
        }
    }

    private static int clamp(int i, int count) {
        return i < 0 ? 0 : (i >= count ? count - 1 : i);
    }
}
