package doodletouch;

import com.miribex.doodle.DoodleOnTouchGestureListener;
import com.miribex.doodle.DoodleView;

/**
 * The remove tool's gestures: those of the doodle engine.
 */
public class DoodleTouchConfig extends DoodleOnTouchGestureListener {
    public DoodleTouchConfig(DoodleView doodle, ISelectionListener listener) {
        super(doodle, listener);
    }
}
