package core.lib.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/** Centre crops of pictures. */
public class BitmapCropUtil {

    /**
     * A new width x height picture: the source scaled to cover it, keeping its proportions, and
     * cut from the middle. Null for no source or a size below 1; the source is left as it is.
     */
    public static Bitmap cropCenter(Bitmap source, int width, int height) {
        if (source == null || source.isRecycled() || width < 1 || height < 1) {
            return null;
        }
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
