package share;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The side in pixels of the picture a collage is saved and shared at, by the memory this app may
 * use: more memory, a larger picture.
 */
public class ShareSizeHelper {

    public static int getShareSize(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        if (memoryClass >= 256) {
            return 2048;
        } else if (memoryClass >= 128) {
            return 1600;
        } else if (memoryClass >= 64) {
            return 1280;
        }
        return 960;
    }
}
