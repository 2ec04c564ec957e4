package analytics;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.Map;

/**
 * The program's event tracking: each event, a name with its string parameters, is handed on to
 * the analytics agent (FlurryAgent). Started once by the Application through Builder. track,
 * logEvent and onEvent are the names its callers send an event by.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";

    private static Context appContext;
    private static boolean debug;

    /** Sends the event name with params to the analytics agent. */
    public static void logEvent(String name, Map<String, String> params) {
        if (debug) {
            Log.d(TAG, name + " " + params);
        }
        FlurryAgent.logEvent(name, params);
    }

    public static void track(String name, Map<String, String> params) {
        logEvent(name, params);
    }

    public static void onEvent(String name, Map<String, String> params) {
        logEvent(name, params);
    }

    /** Starts tracking for the application: new Builder().setDebug(..).init(app, key). */
    public static class Builder {
        private boolean debugMode;

        public Builder setDebug(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /** key is the agent's account key; the stand-in agent takes none. */
        public void init(Context context, String key) {
            appContext = context.getApplicationContext();
            debug = debugMode;
            if (debug) {
                Log.d(TAG, "tracking started for " + appContext.getPackageName());
            }
        }
    }
}
