package res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class Strings {
    public static final int emptyList = R.string.emptyList;
    public static final int deleteMessage = R.string.deleteMessage;
    public static final int deleteTitle = R.string.deleteTitle;
    public static final int deleteConfirm = R.string.deleteConfirm;
    public static final int cancel = R.string.cancel;
}
