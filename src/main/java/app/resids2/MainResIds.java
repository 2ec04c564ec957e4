package app.resids2;

/**
 * selectedColor is a fixed literal; normalColor follows the generated R id.
 */
public final class MainResIds {
    public static final int selectedColor = 2131099808;

    public static final int normalColor = R.color.black;
}
