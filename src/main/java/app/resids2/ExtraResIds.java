/*
 * Holds generated resource ids for a button style and a raw shader file.
 */
package app.resids2;

public final class ExtraResIds {
    public static final int extraResId = R.style.Widget_MaterialComponents_Button;

    public static final int texture = R.raw.texture_fragment_shader;
}
