package doodletouch;

import android.content.Context;

import com.miribex.doodle.DoodleTouchDetector;

/**
 * The remove tool's touch detector: that of the doodle engine.
 */
public class TouchDetector extends DoodleTouchDetector {
    public TouchDetector(Context context, DoodleTouchConfig config) {
        super(context, config);
    }
}
