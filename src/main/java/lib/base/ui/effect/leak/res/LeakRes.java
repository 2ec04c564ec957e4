package lib.base.ui.effect.leak.res;

import android.content.Context;
import android.graphics.Bitmap;

import leak.LeakEffect;

/**
 * The light leak of the older square editor's leak bar: the square editor's LeakEffect (an
 * asset image turned by an angle and blended at a strength) under the names this editor calls.
 */
public class LeakRes extends LeakEffect {

    public void setRotation(float rotation) {
        setRotate(rotation);
    }

    public void rotate(float rotation) {
        setRotate(rotation);
    }

    /** The leak image as read from the assets. */
    public Bitmap getLeakBitmap(Context context) {
        return createLeakBitmap(context);
    }

    /** The leak image turned by the set angle. */
    public Bitmap adjustLeakBitmap(Bitmap bitmap) {
        return processLeakBitmap(bitmap);
    }
}
