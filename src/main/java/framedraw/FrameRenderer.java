package framedraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.sg.quatevel.widget.frame.SquareFrameRes;

/**
 * Draws a square-editor frame at a given size from its eight pieces (SquareFrameRes holds, in
 * order, top, bottom, left, right, left-top, left-bottom, right-top and right-bottom): the corners
 * at the corners, the edges stretched between them. The pieces are drawn for a 1000-pixel side and
 * scaled with the view, times the frame-size setting.
 */
public class FrameRenderer {
    private static final float REFERENCE_SIZE = 1000f;

    public static void drawFrame(Context context, int width, int height, SquareFrameRes res, Canvas canvas, Paint paint, float scale) {
        if (res == null || width <= 0 || height <= 0) {
            return;
        }
        float s = Math.min(width, height) / REFERENCE_SIZE * scale;
        Bitmap t = res.getPreview(), b = res.getBase(), l = res.getMask(), r = res.getBorder();
        Bitmap lt = res.getOverlay(), lb = res.getEdge(), rt = res.getCorner(), rb = res.getThumbnail();
        float li = l == null ? 0 : l.getWidth() * s, ri = r == null ? 0 : r.getWidth() * s;
        float ti = t == null ? 0 : t.getHeight() * s, bi = b == null ? 0 : b.getHeight() * s;
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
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

    private static void draw(Canvas canvas, Paint paint, Bitmap piece, float left, float top, float right, float bottom) {
        if (piece != null && !piece.isRecycled() && right > left && bottom > top) {
            canvas.drawBitmap(piece, null, new RectF(left, top, right, bottom), paint);
        }
    }
}
