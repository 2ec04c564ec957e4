package app.resids2;

/**
 * firstId is a fixed literal; secondId follows the generated R id.
 */
public final class MainResIds {
    public static final int firstId = 2131099808;

    public static final int secondId = R.color.black;
}
