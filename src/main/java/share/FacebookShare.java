/*
 * Sends one saved image straight to the Facebook app with appName as the subject. If the app is
 * missing, startActivity's ActivityNotFoundException is caught and a toast shows.
 */
package share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** Shares a saved picture to the Facebook app. */
public class FacebookShare {
    static final String FACEBOOK = "com.facebook.katana";

    public static void shareToFacebook(Activity activity, String appName, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The subject goes in EXTRA_SUBJECT; the receiving app may ignore it.
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // Without this grant, the receiver cannot open a content uri owned by this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(FACEBOOK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Facebook is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
