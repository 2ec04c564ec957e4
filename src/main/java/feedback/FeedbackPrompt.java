/*
 * Shows a feedback dialog at most once per process. It stops for good once the user taps Feedback,
 * which stores a "sent" flag in the "feedback_prompt" preferences. The singleton keeps the
 * application context for reading and writing that flag, while the dialog and the mail intent use
 * the activity passed to showPrompt. Only TYPE_DIALOG is handled; any other type returns without
 * showing.
 */
package feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import util.PrefsHelper;

/**
 * Asks the user for feedback by mail once per process, until the user has once chosen to send it.
 */
public class FeedbackPrompt {
    /** The prompt as a dialog with a send and a later button. */
    public static final int TYPE_DIALOG = 1;
    static final String PREFS = "feedback_prompt";
    static final String KEY_SENT = "sent";

    /**
     * Created by the first getInstance call; the contexts passed to later calls are ignored.
     */
    private static FeedbackPrompt instance;

    private final Context context;
    /**
     * Belongs to the single instance, which lasts for the process, so tapping Later still blocks
     * another prompt until the process restarts.
     */
    private boolean shown;

    private FeedbackPrompt(Context context) {
        // The application context outlives any activity passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized FeedbackPrompt getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackPrompt(context);
        }
        return instance;
    }

    public static int getDefaultType() {
        return TYPE_DIALOG;
    }

    public void showPrompt(int type, final Activity activity, String appName, final String mailUri) {
        // Returns when the type is not TYPE_DIALOG, the prompt was already shown, the activity is
        // finishing, or the stored flag is "1".
        if (type != TYPE_DIALOG || shown || activity.isFinishing()
                || "1".equals(PrefsHelper.getString(context, PREFS, KEY_SENT))) {
            return;
        }
        // Set before the dialog appears, so a second call made while it is open returns early.
        shown = true;
        new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setMessage("Do you like " + appName + "? Tell us what we can do better.")
                .setPositiveButton("Feedback", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Written before the mail intent starts, so the prompt stops even when no
                        // app can take the URI.
                        PrefsHelper.putString(context, PREFS, KEY_SENT, "1");
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(mailUri)));
                        } catch (ActivityNotFoundException e) {
                            // When no app can take the intent, the error is printed and nothing
                            // else happens.
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
