package analytics;

/**
 * The remove tool's name for the event tracker; its events carry no parameters.
 */
public class EventLogger extends EventTracker {

    public static void logEvent(String name) {
        logEvent(name, null);
    }
}
