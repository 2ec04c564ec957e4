package util;

/**
 * The app's switch for its own debug logging; the Application turns it off at start.
 */
public class LogConfig {
    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
