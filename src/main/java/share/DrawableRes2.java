package share;

import android.app.Activity;
import android.net.Uri;

/** Shares a saved picture to any app that takes one, through the system's chooser. */
public class DrawableRes2 {

    public static void shareToMore(Activity activity, Uri uri) {
        ShareHelper.share(activity, uri, null, null);
    }
}
