package resids;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class BgViewIds {
    public static final int squareBgIcon = R.id.squareBgIcon;
    public static final int squareBgIconSel = R.id.squareBgIconSel;
    public static final int fourBgIcon = R.id.fourBgIcon;
    public static final int fourBgIconSel = R.id.fourBgIconSel;
    public static final int progressContainer = R.id.progressContainer;
    public static final int progressView = R.id.progressView;
}
