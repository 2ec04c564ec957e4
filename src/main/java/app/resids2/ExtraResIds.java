package app.resids2;

public final class ExtraResIds {
    /**
     * Follows the generated R style id rather than a fixed number.
     */
    public static final int extraResId = R.style.Widget_MaterialComponents_Button;
    /** The shape-blur screen's texture fragment shader, res/raw/texture.glsl. */
    public static final int texture = R.raw.texture;
}
