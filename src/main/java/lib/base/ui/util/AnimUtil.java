package lib.base.ui.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

/** The editors' bar animations. */
public class AnimUtil {

    /** Slides the view up into place from distance pixels below it, over duration ms. */
    public static void slideUp(View view, int distance, long duration) {
        TranslateAnimation slide = new TranslateAnimation(0, 0, distance, 0);
        slide.setDuration(duration);
        view.startAnimation(slide);
    }
}
