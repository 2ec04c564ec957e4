/*
 * Decodes a pen picture in one of two ways: from the app's assets, where an IOException such as a
 * missing file is printed and gives null, or from a file path. Both use the same decode options.
 */
package com.miribex.doodle.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads pen pictures, shrunk by sampleSize; null when they can't be read.
 */
public class BitmapUtil1 {

    /**
     * A sample size below 1 is raised to 1, which is full size; 2 decodes half the width and half
     * the height.
     */
    private static BitmapFactory.Options options(int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        return options;
    }

    public static Bitmap getBitmapFromAssets(Context context, String path, int sampleSize) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options(sampleSize));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getBitmapFromCache(Context context, String path, int sampleSize) {
        return BitmapFactory.decodeFile(path, options(sampleSize));
    }
}
