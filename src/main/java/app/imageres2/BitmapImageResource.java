/*
 * Extends the image pack type with an accessor for its bitmaps.
 */
package app.imageres2;

import android.graphics.Bitmap;

import java.util.List;

public class BitmapImageResource extends ImageResource {

    public List<Bitmap> getBitmaps() {
        throw null;
    }
}
