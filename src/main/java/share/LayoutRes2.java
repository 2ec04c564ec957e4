/*
 * Sends one saved image straight to the Weibo app, carrying appName as its text. If no matching
 * app can take it, a toast shows instead of a crash.
 */
package share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** Shares a saved picture to the Weibo app. */
public class LayoutRes2 {
    static final String WEIBO = "com.sina.weibo";

    public static void shareToWeibo(Activity activity, String appName, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Unlike the Facebook and Instagram shares, appName goes in EXTRA_TEXT here, not
        // EXTRA_SUBJECT.
        intent.putExtra(Intent.EXTRA_TEXT, appName);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(WEIBO);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Weibo is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
