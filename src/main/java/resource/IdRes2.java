package resource;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class IdRes2 {
    public static final int container = R.id.container;
    public static final int txt_title = R.id.txt_title;
    public static final int progress_rounded = R.id.progress_rounded;
    public static final int btn_close = R.id.btn_close;
    public static final int progress_loading = R.id.progress_loading;
    public static final int txt_apply = R.id.txt_apply;
    public static final int btn_sure = R.id.btn_sure;
    public static final int viewpager = R.id.viewpager;
    public static final int recyclerview = R.id.recyclerview;
    public static final int more_stickers = R.id.more_stickers;
}
