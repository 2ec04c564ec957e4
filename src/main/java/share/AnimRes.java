/*
 * Sends one saved image or video straight to the Instagram app through an ACTION_SEND intent bound
 * to its package. When no app there can take it, a short toast shows instead.
 */
package share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** Shares a saved picture, or a video when isVideo is set, to the Instagram app. */
public class AnimRes {
    /**
     * setPackage limits resolution to this package, so no chooser appears.
     */
    static final String INSTAGRAM = "com.instagram.android";

    public static void shareToInstagram(Activity activity, String appName, Uri uri, boolean isVideo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isVideo ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // Lets the receiver read a content uri it could not otherwise open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(INSTAGRAM);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Instagram is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
