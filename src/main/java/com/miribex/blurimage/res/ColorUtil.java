/*
 * Converts colors to six-digit uppercase RGB hex strings and collects up to three of them from a
 * bitmap's palette swatches. The palette is generated asynchronously, so the caller's list is
 * filled by the callback after extractPaletteColors returns, not during the call.
 */
package com.miribex.blurimage.res;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.palette.graphics.Palette;

import java.util.concurrent.CopyOnWriteArrayList;

public class ColorUtil {

    // 颜色转Hex(Data转Hex + Data转Hex + Data转Hex)
    public static String toHexColor(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return toHexByte(r) + toHexByte(g) + toHexByte(b);
    }

    /**
     * 获取图片颜色集
     *
     * @param bitmap         图片
     * @param paletteColor 颜色集
     */
    public static void extractPaletteColors(Bitmap bitmap, final CopyOnWriteArrayList<String> paletteColor) {
        // generate with a listener runs the analysis in the background and hands the Palette to
        // onGenerated later.
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                if (palette == null) {
                    return;
                }
                Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                Palette.Swatch darkVibrantSwatch = palette.getDarkVibrantSwatch();
                Palette.Swatch lightVibrantSwatch = palette.getLightVibrantSwatch();
                Palette.Swatch mutedSwatch = palette.getMutedSwatch();
                Palette.Swatch darkMutedSwatch = palette.getDarkMutedSwatch();
                Palette.Swatch lightMutedSwatch = palette.getLightMutedSwatch();
                // Swatches are tried in a fixed priority: vibrant, muted, dark muted, dark
                // vibrant, light vibrant, light muted. An absent swatch is skipped, and the size
                // check caps the list at three counting entries already in it, so a list already
                // holding three gets nothing.
                if (vibrantSwatch != null && paletteColor.size() < 3) {
                    paletteColor.add(ColorUtil.toHexColor(vibrantSwatch.getRgb()));
                }
                if (mutedSwatch != null && paletteColor.size() < 3) {
                    paletteColor.add(ColorUtil.toHexColor(mutedSwatch.getRgb()));
                }
                if (darkMutedSwatch != null && paletteColor.size() < 3) {
                    paletteColor.add(ColorUtil.toHexColor(darkMutedSwatch.getRgb()));
                }
                if (darkVibrantSwatch != null && paletteColor.size() < 3) {
                    paletteColor.add(ColorUtil.toHexColor(darkVibrantSwatch.getRgb()));
                }
                if (lightVibrantSwatch != null && paletteColor.size() < 3) {
                    paletteColor.add(ColorUtil.toHexColor(lightVibrantSwatch.getRgb()));
                }
                if (lightMutedSwatch != null && paletteColor.size() < 3) {
                    paletteColor.add(ColorUtil.toHexColor(lightMutedSwatch.getRgb()));
                }

            }
        });
    }


    // data转Hex
    private static String toHexByte(int n) {
        // Masks to the low eight bits and left-pads to two digits: 10 gives "a", then "0a", then
        // "0A".
        String s = Integer.toHexString(n & 0xFF);
        while (s.length() < 2) {
            s = "0" + s;
        }
        return s.toUpperCase();
    }

}
