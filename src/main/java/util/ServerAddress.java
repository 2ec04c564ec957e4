package util;

/**
 * Where the program's servers are. The code names its servers by their own hosts (under
 * ".example"); the setting instasquare.server (a system property such as
 * "http://127.0.0.1:8080"), when given, points every one of them at that base instead, keeping
 * the path and query. Runs and tests set it to the stand-in server on this machine.
 */
public class ServerAddress {

    public static final String SETTING = "instasquare.server";

    /** url with its scheme and host replaced by the setting's base, when the setting is given. */
    public static String resolve(String url) {
        String base = System.getProperty(SETTING);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        String host = url.substring(hostStart + 3, pathStart < 0 ? url.length() : pathStart);
        if (!("." + host).endsWith(".example")) {
            return url;
        }
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + path;
    }
}
