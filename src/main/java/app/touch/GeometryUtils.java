package app.touch;

import android.graphics.RectF;

public class GeometryUtils {
    public static float[] getCenter(RectF rectF) {
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        return new float[]{centerX, centerY};
    }


    public static float[] getCorners(RectF clipRect) {
        float[] corners = new float[8];
        corners[0] = clipRect.left;
        corners[1] = clipRect.top;
        corners[2] = clipRect.right;
        corners[3] = clipRect.top;
        corners[4] = clipRect.right;
        corners[5] = clipRect.bottom;
        corners[6] = clipRect.left;
        corners[7] = clipRect.bottom;
        return corners;
    }

    /**
     * 通过点坐标获取前两条边的长度
     */
    public static float[] getSegmentLengths(float[] p) {
        return new float[]{
                (float) Math.sqrt(Math.pow(p[0] - p[2], 2) + Math.pow(p[1] - p[3], 2)),
                (float) Math.sqrt(Math.pow(p[2] - p[4], 2) + Math.pow(p[3] - p[5], 2))
        };
    }
    
    public static RectF getBounds(float[] src) {
        RectF bounds = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);

        for (int i = 1; i < src.length; i += 2) {
            // 坐标保留一位小数
            float x = Math.round(src[i - 1] * 10f) / 10f;
            float y = Math.round(src[i] * 10f) / 10f;
            bounds.left = x < bounds.left ? x : bounds.left;
            bounds.top = y < bounds.top ? y : bounds.top;
            bounds.right = x > bounds.right ? x : bounds.right;
            bounds.bottom = y > bounds.bottom ? y : bounds.bottom;
        }
        bounds.sort();
        return bounds;
    }
}
