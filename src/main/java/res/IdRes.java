package res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class IdRes {
    public static final int content_list = R.id.content_list;
    public static final int drag_handle = R.id.drag_handle;
    public static final int progress_online = R.id.progress_online;
}
