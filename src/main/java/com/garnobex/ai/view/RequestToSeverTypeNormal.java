package com.garnobex.ai.view;

import android.graphics.Bitmap;

/**
 * Fits a picture to the AI service's largest accepted area before it is sent: getScale gives the
 * factor (1 when it already fits), getScaledBmp a copy at that factor.
 */
public class RequestToSeverTypeNormal {

    private float scale = 1f;

    public float getScale(Bitmap bitmap, Long maxArea) {
        long area = (long) bitmap.getWidth() * bitmap.getHeight();
        scale = area <= maxArea ? 1f : (float) Math.sqrt((double) maxArea / area);
        return scale;
    }

    public Bitmap getScaledBmp(Bitmap bitmap) {
        int width = Math.max(1, (int) (bitmap.getWidth() * scale));
        int height = Math.max(1, (int) (bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
