package lib.collage.core;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class Strings {
    public static final int alert_dialog_ok = R.string.alert_dialog_ok;
    public static final int alert_dialog_cancel = R.string.alert_dialog_cancel;
}
