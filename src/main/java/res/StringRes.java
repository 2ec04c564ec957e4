package res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class StringRes {
    public static final int exit_message = R.string.exit_message;
    public static final int exit_confirm = R.string.exit_confirm;
    public static final int exit_cancel = R.string.exit_cancel;
    public static final int back_confirm_message = R.string.back_confirm_message;
    public static final int dialog_ok = R.string.dialog_ok;
    public static final int dialog_cancel = R.string.dialog_cancel;
    public static final int processError = R.string.processError;
    public static final int networkError = R.string.networkError;
}
