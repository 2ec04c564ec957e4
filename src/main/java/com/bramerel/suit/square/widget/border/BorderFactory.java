package com.bramerel.suit.square.widget.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Draws a border at a given size from its eight pieces: the corners at the corners and the edges
 * stretched between them. The pieces keep their proportions and are scaled with the photo, as
 * they were drawn for a 720-pixel side.
 */
public class BorderFactory {
    private static final float BASE_SIDE = 720f;

    public static BorderInfo createBorder(Context context, int width, int height, BorderRes res) {
        float scale = Math.min(width, height) / BASE_SIDE;
        Bitmap l = load(context, res.getLeft()), r = load(context, res.getRight());
        Bitmap t = load(context, res.getTop()), b = load(context, res.getBottom());
        Bitmap lt = load(context, res.getLeftTop()), lb = load(context, res.getLeftBottom());
        Bitmap rt = load(context, res.getRightTop()), rb = load(context, res.getRightBottom());
        int li = size(l, true, scale), ri = size(r, true, scale);
        int ti = size(t, false, scale), bi = size(b, false, scale);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawPieces(new Canvas(out), new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG), width, height,
                li, ti, ri, bi, t, b, l, r, lt, lb, rt, rb);
        return new BorderInfo(out, li, ti, ri, bi);
    }

    /**
     * Draws the eight pieces of a border or frame in a width x height area, the edges li, ti, ri
     * and bi thick, and frees them.
     */
    public static void drawPieces(Canvas canvas, Paint paint, int width, int height, float li, float ti, float ri,
                                  float bi, Bitmap t, Bitmap b, Bitmap l, Bitmap r, Bitmap lt, Bitmap lb, Bitmap rt, Bitmap rb) {
        draw(canvas, paint, t, li, 0, width - ri, ti);
        draw(canvas, paint, b, li, height - bi, width - ri, height);
        draw(canvas, paint, l, 0, ti, li, height - bi);
        draw(canvas, paint, r, width - ri, ti, width, height - bi);
        draw(canvas, paint, lt, 0, 0, li, ti);
        draw(canvas, paint, rt, width - ri, 0, width, ti);
        draw(canvas, paint, lb, 0, height - bi, li, height);
        draw(canvas, paint, rb, width - ri, height - bi, width, height);
        for (Bitmap piece : new Bitmap[]{t, b, l, r, lt, lb, rt, rb}) {
            if (piece != null && !piece.isRecycled()) {
                piece.recycle();
            }
        }
    }

    /** The piece's thickness: its width for a side edge, its height for a top or bottom one. */
    private static int size(Bitmap piece, boolean horizontal, float scale) {
        if (piece == null) {
            return 0;
        }
        return Math.round((horizontal ? piece.getWidth() : piece.getHeight()) * scale);
    }

    private static void draw(Canvas canvas, Paint paint, Bitmap piece, float left, float top, float right, float bottom) {
        if (piece != null && !piece.isRecycled() && right > left && bottom > top) {
            canvas.drawBitmap(piece, null, new RectF(left, top, right, bottom), paint);
        }
    }

    /** A path starting with "/" is a downloaded file; any other is in the assets. */
    private static Bitmap load(Context context, String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = path.startsWith("/") ? new FileInputStream(path) : context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
