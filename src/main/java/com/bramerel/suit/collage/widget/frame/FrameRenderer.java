/*
 * Draws a nine-piece border onto a canvas of the given size: four corner bitmaps at their scaled
 * size, and four edge bitmaps tiled along the gaps between the corners. Piece sizes are designed
 * against a 1000-unit reference square. computeScale relates the frame's inner area to the canvas
 * so the pieces shrink or grow with it, and the caller's scale is applied on top. Tiling rounds
 * each edge to a whole number of tiles, and the tiled strip is then stretched to fit the exact
 * gap. Corner bitmaps are recycled after drawing, and edge bitmaps once they have been tiled.
 */
package com.bramerel.suit.collage.widget.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class FrameRenderer {

    //默认基准 设计稿尺寸
    static int referenceSize = 1000;

    /**
     * Builds a strip of whole tiles, each one the source scaled to singeX by height. The tile
     * count rounds to the nearer whole number: with desWidth 290 and singeX 60, 4 tiles fall 50
     * short and 5 overshoot by 10, so 5 tiles and width 300; with 250 it stays at 4 tiles and
     * width 240. At or below half a tile the count is 0, and the whole source is stretched across
     * desWidth.
     */
    private static Bitmap tileHorizontal(Bitmap bitmap, int desWidth, int singeX, int height) {

        // A scaled edge width can round to 0; forcing 1 avoids dividing by zero below.
        if (singeX == 0) {
            singeX = 1;
        }
        int count = desWidth / singeX;
        if (desWidth % singeX != 0) {
            int draw = singeX * (count + 1);
            // A tie keeps the lower count.
            if (draw - desWidth < desWidth - singeX * count) {
                ++count;
            }
        }

        // 宽度取整为单块宽度的整数倍
        int widthFixed = count * singeX;
        // Only a count of zero leaves desWidth as it was passed.
        if (widthFixed > 0) {
            desWidth = widthFixed;
        }
        Bitmap output = Bitmap.createBitmap(
                desWidth,
                height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Rect src = new Rect(0, 0, singeX, height);
        Rect des = new Rect(0, 0, desWidth, height);

        if (count == 0) {
            canvas.drawBitmap(bitmap, null, des, null);
        } else {
            for (int i = 0; i < count; ++i) {
                canvas.drawBitmap(bitmap, null, src, null);
                src.left += singeX;
                src.right += singeX;
            }
        }

        return output;
    }

    /**
     * Vertical version of tileHorizontal: tiles the source, scaled to width by singleY, down a
     * column of whole tiles, with the count rounded the same way.
     */
    private static Bitmap tileVertical(Bitmap bitmap, int desHeight, int width, int singleY) {

        if (singleY == 0) {
            singleY = 1;
        }
        // 平铺的数量
        int count = desHeight / singleY;
        if (desHeight % singleY != 0) {
            int draw = singleY * (count + 1);
            if (draw - desHeight < desHeight - singleY * count) {
                ++count;
            }
        }

        // 高度取整为单块高度的整数倍
        int heightFixed = count * singleY;
        if (heightFixed > 0) {
            desHeight = heightFixed;
        }

        Bitmap output = Bitmap.createBitmap(
                width,
                desHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Rect src = new Rect(0, 0, width, singleY);
        Rect des = new Rect(0, 0, width, desHeight);

        if (count == 0) {
            canvas.drawBitmap(bitmap, null, des, null);
        } else {
            for (int i = 0; i < count; ++i) {
                canvas.drawBitmap(bitmap, null, src, null);
                src.top += singleY;
                src.bottom += singleY;
            }
        }

        return output;
    }

    /**
     * Rounds half up for non-negative products: 25 * 0.5 = 12.5 gives 13, and 25 * 0.49 = 12.25
     * gives 12.
     */
    private static int scaleValue(int value, float scale) {

        float scaledValue = value * scale;
        int valueint = (int) scaledValue;
        float diff = Math.abs(scaledValue - valueint);
        if (diff >= 0.5f) {
            return valueint + 1;
        }
        return valueint;
    }

    /**
     * Returns the larger of the two ratios between the reference area inside the insets and the
     * canvas. With zero insets, a 500 by 400 canvas gives 2.0 and 2.5, so the result is 2.5.
     */
    protected static float computeScale(int width, int height, CollageFrameDrawer info) {

        float desWidth = (float) (referenceSize - info.getLeftInset() - info.getRightInset());
        float scaleX = desWidth / width;

        float desHeight = (float) (referenceSize - info.getTopInset() - info.getBottomInset());
        float scaleY = desHeight / height;

        if (scaleX > scaleY) {
            return scaleX;
        } else {
            return scaleY;
        }
    }

    /***
     * 对外公开
     */
    public static void drawFrame(Context context, int width, int height, final CollageFrameDrawer info, Canvas canvas, Paint paint, float scale) {

        // Inverting the scale maps reference units to canvas pixels. In the 500 by 400 example s
        // becomes 0.4, so a 100-pixel corner draws 40 pixels wide, before the caller's scale is
        // applied.
        float s = computeScale(width, height, info);

        s = 1f / s; // 计算资源缩放大小

        s = s * scale; // 最后缩放

        paint.setAntiAlias(true);

        // Any error, including running out of memory, stops drawing silently and leaves the pieces
        // already drawn on the canvas; bitmaps not yet reached are not recycled.
        try {

            // 左上角
            Bitmap ltb = info.getLeftTopBitmap();
            int ltbw = scaleValue(ltb.getWidth(), s);
            int ltbh = scaleValue(ltb.getHeight(), s);
            // Corners are drawn first; their scaled sizes set where each edge starts and ends.
            canvas.drawBitmap(ltb, null, new Rect(0, 0, ltbw, ltbh), paint);
            ltb.recycle();

            // 左下角
            Bitmap lbb = info.getLeftBottomBitmap();
            int lbbw = scaleValue(lbb.getWidth(), s);
            int lbbh = scaleValue(lbb.getHeight(), s);
            canvas.drawBitmap(lbb, null, new Rect(0, height - lbbh, 0 + lbbw, height - lbbh + lbbh), paint);
            lbb.recycle();

            // 右上角
            Bitmap rtb = info.getRightTopBitmap();
            int rtbw = scaleValue(rtb.getWidth(), s);
            int rtbh = scaleValue(rtb.getHeight(), s);
            canvas.drawBitmap(rtb, null, new Rect(width - rtbw, 0, width - rtbw + rtbw, 0 + rtbh), paint);
            rtb.recycle();

            // 右下角
            Bitmap rbb = info.getRightBottomBitmap();
            int rbbw = scaleValue(rbb.getWidth(), s);
            int rbbh = scaleValue(rbb.getHeight(), s);
            canvas.drawBitmap(rbb, null, new Rect(width - rbbw, height - rbbh, width - rbbw + rbbw, height - rbbh + rbbh), paint);
            rbb.recycle();

            // 左侧
            Bitmap lb = info.getLeftBitmap();
            int lbw = scaleValue(lb.getWidth(), s);
            int lbh = scaleValue(lb.getHeight(), s);
            // The left edge spans the gap between the two left corners; nothing is drawn there
            // when the corners meet or overlap.
            int h = height - ltbh - lbbh;
            if (h > 0) {
                Bitmap newbitmap = tileVertical(lb, h, lbw, lbh);
                // The tile helpers always return a new bitmap, so this check always recycles the
                // source.
                if (newbitmap != lb) {
                    lb.recycle();
                }
                // The tiled strip, whose length was rounded to whole tiles, is stretched to fit
                // the exact gap h.
                canvas.drawBitmap(newbitmap, null, new Rect(0, ltbh, 0 + lbw, ltbh + h), paint);
                newbitmap.recycle();
            }

            // 上侧
            Bitmap tb = info.getTopBitmap();
            int tbh = scaleValue(tb.getHeight(), s);
            int tbw = scaleValue(tb.getWidth(), s);
            // The top edge spans the gap between the two top corners, using their scaled widths.
            int w = width - ltbw - rtbw;
            if (w > 0) {
                Bitmap newbitmap = tileHorizontal(tb, w, tbw, tbh);
                if (newbitmap != tb) {
                    tb.recycle();
                }
                canvas.drawBitmap(newbitmap, null, new Rect(ltbw, 0, ltbw + w, 0 + tbh), paint);
                newbitmap.recycle();
            }

            // 右侧
            Bitmap rb = info.getRightBitmap();

            int rbw = scaleValue(rb.getWidth(), s);
            int rbh = scaleValue(rb.getHeight(), s);
            // The right edge uses the right corners, whose sizes may differ from the left ones.
            int rh = height - rtbh - rbbh;
            if (rh > 0) {
                Bitmap newbitmap = tileVertical(rb, rh, rbw, rbh);
                if (newbitmap != rb) {
                    rb.recycle();
                }
                canvas.drawBitmap(newbitmap, null, new Rect(width - rbw, rtbh, width - rbw + rbw, rtbh + rh), paint);
                newbitmap.recycle();
            }

            // 下侧
            Bitmap bb = info.getBottomBitmap();
            int bbh = scaleValue(bb.getHeight(), s);
            int bbw = scaleValue(bb.getWidth(), s);
            // The bottom edge spans the gap between the bottom corners and sits flush with the
            // bottom of the canvas.
            int bw = width - lbbw - rbbw;
            if (bw > 0) {
                Bitmap newbitmap = tileHorizontal(bb, bw, bbw, bbh);
                if (newbitmap != bb) {
                    bb.recycle();
                }
                canvas.drawBitmap(newbitmap, null, new Rect(lbbw, height - bbh, lbbw + bw, height - bbh + bbh), paint);
                newbitmap.recycle();
            }
        } catch (OutOfMemoryError oom) {
        } catch (Exception e) {
        }

    }

}
