package framedraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bramerel.suit.square.widget.border.BorderFactory;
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
        BorderFactory.drawPieces(canvas, paint, width, height, li, ti, ri, bi, t, b, l, r, lt, lb, rt, rb);
    }
}
