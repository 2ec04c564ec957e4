/*
 * Builds one image ACTION_SEND intent with a stream, a text and a read grant, then points it at
 * WeChat as a whole for a chat, or at one WeChat screen for Moments. Both paths go through start,
 * so a missing target gives the same toast.
 */
package share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** Shares a saved picture to WeChat: to a chat, or to the Moments timeline. */
public class BgResManager {
    static final String WECHAT = "com.tencent.mm";
    /**
     * An activity class inside the WeChat package.
     */
    static final String MOMENTS_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    public static void shareToWeChat(Activity activity, Uri uri, String text) {
        Intent intent = imageIntent(uri, text);
        intent.setPackage(WECHAT);
        start(activity, intent);
    }

    public static void shareToMoments(Activity activity, Uri uri, String text) {
        Intent intent = imageIntent(uri, text);
        // setComponent names one exact activity, so if WeChat lacks that screen the not-installed
        // toast shows even when WeChat itself is present.
        intent.setComponent(new ComponentName(WECHAT, MOMENTS_UI));
        start(activity, intent);
    }

    /**
     * Shared by both targets, so chat and Moments always get the same type, stream, text and
     * grant.
     */
    private static Intent imageIntent(Uri uri, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Starts the share, or says that WeChat is not installed. */
    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "WeChat is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
