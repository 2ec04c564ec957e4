package share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

/**
 * Shares a saved picture to the Twitter app with a hashtag as its text; the tag and event name
 * are written to the log.
 */
public class TwitterShare {
    static final String TWITTER = "com.twitter.android";

    public static void shareToTwitter(Activity activity, String tag, String event, String hashTag, Uri uri) {
        Log.d(tag, event);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, hashTag);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(TWITTER);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Twitter is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
