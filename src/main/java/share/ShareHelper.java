package share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the system's share chooser with a subject and a text, and with the image when one is
 * given.
 */
public class ShareHelper {

    public static void share(Activity activity, Uri image, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (image == null) {
            intent.setType("text/plain");
        } else {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, image);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
