package res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class Layouts {
    public static final int bgManagerActivity = R.layout.bg_manager_activity;
    public static final int view_star_anim = R.layout.view_star_anim;
}
