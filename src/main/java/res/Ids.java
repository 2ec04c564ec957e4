package res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class Ids {
    public static final int bgListView = R.id.bgListView;
    public static final int btnBack = R.id.btnBack;
    public static final int star_1 = R.id.star_1;
    public static final int star_2 = R.id.star_2;
    public static final int star_3 = R.id.star_3;
    public static final int star_4 = R.id.star_4;
    public static final int star_5 = R.id.star_5;
    public static final int lottie_view = R.id.lottie_view;
    public static final int idle_view = R.id.idle_view;
}
