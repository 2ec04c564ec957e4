package doodletouch;

import android.graphics.Bitmap;

import app.doodle.Doodle;

/**
 * Told when the remove tool's doodle is laid out, and when a stroke gives a mask to inpaint.
 */
public interface DoodleListener {

    void onReady(Doodle doodle);

    /**
     * @param callback clears the marks
     */
    void onSaved(Doodle doodle, Bitmap bitmap, Runnable callback);
}
