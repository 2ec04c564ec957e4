package app.resids2;

public final class OtherResIds {
    /**
     * Resolved from R at build time, so the xml resource must exist.
     */
    public static final int otherResId = R.xml.network_security_config;
}
