package imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Lays a vignette image over a picture. */
public class MaskUtil {

    /**
     * Returns a copy of bitmap with mask stretched over it and drawn on top; without a mask,
     * bitmap itself.
     */
    public static Bitmap applyMask(Context context, Bitmap bitmap, Bitmap mask) {
        if (mask == null || mask.isRecycled()) {
            return bitmap;
        }
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mask, null, new Rect(0, 0, result.getWidth(), result.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        mask.recycle();
        return result;
    }
}
