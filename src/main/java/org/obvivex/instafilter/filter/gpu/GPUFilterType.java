/*
 * Each constant carries seven numbers that GPUFilterFactory reads directly through the
 * package-private fields. Neutral values make the factory skip a pass. A brightness of 0 adds no
 * brightness pass, gains of 1, 1 and 1 add no RGB pass, and a vignette of 0 adds no vignette.
 * Contrast and saturation passes are always built.
 */
package org.obvivex.instafilter.filter.gpu;

/**
 * The named filters. Each look is a tone curve of contrast, saturation and brightness, a gain for
 * red, green and blue, and a vignette strength (0 none, 1 strongest); GPUFilterFactory builds the
 * GPU filter from them. NOFILTER is the identity and BLEND_SCREEN screens a second image over the
 * input.
 */
public enum GPUFilterType {
    /**
     * The factory returns for these two constants before reading any field, so their neutral
     * values are never used.
     */
    NOFILTER(1f, 1f, 0f, 1f, 1f, 1f, 0f),
    BLEND_SCREEN(1f, 1f, 0f, 1f, 1f, 1f, 0f),

    FILM_LUST(1.15f, 1.1f, 0.02f, 1.08f, 0.98f, 0.92f, 0f),
    FILM_CP_12(1.1f, 0.85f, 0f, 1f, 1.02f, 1.06f, 0f),
    BRANNAN(1.3f, 0.7f, 0f, 1.08f, 1f, 0.85f, 0.2f),
    WALDEN(0.95f, 0.9f, 0.08f, 1.05f, 1.05f, 0.85f, 0.1f),
    /**
     * A vignette of 0.3 starts at 0.6 - 0.105 = 0.495 and ends at 0.895.
     */
    HEFE(1.25f, 1.2f, 0f, 1.06f, 1f, 0.9f, 0.3f),
    KELVIN(1.1f, 1.15f, 0.03f, 1.2f, 1.02f, 0.8f, 0f),

    FILM_16(1.05f, 0.8f, 0.03f, 0.98f, 1.02f, 1.05f, 0f),
    FILM_3(1.2f, 0.9f, -0.02f, 1.04f, 0.98f, 1f, 0.15f),
    FILM_CARINA(1.1f, 1.05f, 0.04f, 1.06f, 1f, 0.96f, 0f),
    FILM_COOL_BREEZE(1f, 0.9f, 0.04f, 0.92f, 1f, 1.12f, 0f),
    FILM_FREE_SPIRIT(0.95f, 1.1f, 0.05f, 1.04f, 1.04f, 0.94f, 0f),
    FILM_PAPRIKA(1.15f, 1.25f, 0f, 1.14f, 0.96f, 0.9f, 0f),

    GINGHAM(0.85f, 0.8f, 0.06f, 1.02f, 1f, 0.98f, 0f),
    CHARMES(1.05f, 1.15f, 0f, 1.1f, 0.98f, 0.96f, 0f),
    /**
     * All three gains are 1, so this look builds no RGB pass. Its brightness of 0.04 is not zero,
     * so it gets a brightness pass, and a vignette of 0.1 runs from 0.565 to 0.965.
     */
    WILLOW(0.95f, 0f, 0.04f, 1f, 1f, 1f, 0.1f),
    ASHBY(1.1f, 0.85f, 0.03f, 1.08f, 1.02f, 0.94f, 0f),
    BWRetro(1.25f, 0f, -0.02f, 1f, 1f, 1f, 0.25f),
    CLARENDON(1.25f, 1.3f, 0f, 0.98f, 1.02f, 1.06f, 0f),
    /**
     * Brightness is 0 and every gain is 1, so this look is only a contrast pass and a saturation
     * pass.
     */
    INKWELL(1.1f, 0f, 0f, 1f, 1f, 1f, 0f),
    DOGPATCH(1.35f, 0.9f, 0.02f, 1.02f, 1f, 0.96f, 0f),

    FOOD_ADJUST_TONE_COOL_SHADOWS(1.05f, 1.05f, 0f, 0.96f, 1f, 1.08f, 0f),
    FOOD_BRIGHTEN_MIDTONES(1f, 1.05f, 0.08f, 1.02f, 1.01f, 1f, 0f),
    FOOD_CONTRAST_HIGH_KEY(1.2f, 1.05f, 0.1f, 1f, 1f, 1f, 0f),
    FOOD_DETAILS_PAINT_IN_SATURATION(1.1f, 1.4f, 0f, 1f, 1f, 1f, 0f),
    FOOD_FIRST_CLASS(1.1f, 1.15f, 0.03f, 1.06f, 1.02f, 0.95f, 0f),
    FOOD_ORTON(0.9f, 1.2f, 0.06f, 1.04f, 1.02f, 1f, 0.1f),
    FOOD_RESTORE_COLOR(1.05f, 1.25f, 0.02f, 1.03f, 1f, 0.97f, 0f),

    Y1970(0.9f, 0.75f, 0.04f, 1.12f, 1.02f, 0.82f, 0.2f),
    Y1977(1.1f, 1.2f, 0.05f, 1.1f, 0.95f, 0.95f, 0f),
    LOFI(1.4f, 1.3f, 0f, 1f, 1f, 1f, 0.35f),
    XPRO2(1.3f, 1.1f, 0f, 1.05f, 1.05f, 0.85f, 0.4f),
    EARLYBIRD(1.05f, 0.8f, 0.03f, 1.12f, 1f, 0.85f, 0.3f),
    SUTRO(1.1f, 0.75f, -0.05f, 1.02f, 0.96f, 1f, 0.45f),

    LOMO1(1.3f, 1.2f, 0f, 1f, 1f, 1f, 0.5f),
    LOMO3(1.35f, 1.3f, 0f, 1f, 1.05f, 1.08f, 0.55f),
    /**
     * With 0.7 this is the strongest vignette listed: it starts at 0.6 - 0.245 = 0.355 and ends at
     * 0.755.
     */
    LOMO5(1.4f, 1f, -0.03f, 1.1f, 0.95f, 0.9f, 0.7f),
    LOMO6(1.25f, 1.1f, 0f, 1.05f, 1.05f, 0.9f, 0.6f),
    LOMO11(1.2f, 0.7f, 0f, 1.06f, 1f, 0.92f, 0.6f),
    LOMO27(1.3f, 1.5f, 0f, 1f, 1f, 1f, 0.65f),

    /**
     * A negative brightness darkens the image; -0.12 takes 0.12 times alpha off each channel
     * before clamping.
     */
    SCENE_F_DARKEN(1.05f, 1f, -0.12f, 1f, 1f, 1f, 0f),
    SCENE_F_CLOUDY(1.1f, 1.1f, 0.02f, 1.08f, 1.02f, 0.92f, 0f),
    SCENE_F_BACKLIT(0.9f, 1.05f, 0.1f, 1f, 1f, 1f, 0f),
    SCENE_F_FLASH(1.1f, 1f, -0.06f, 1f, 1f, 1.02f, 0f),
    SCENE_F_LANDSCAPE(1.15f, 1.3f, 0f, 0.98f, 1.04f, 1.04f, 0f),
    SCENE_F_NIGHT(1.1f, 0.9f, 0.1f, 1f, 1f, 1f, 0f),
    SCENE_F_SUNSET(1.1f, 1.2f, 0f, 1.15f, 1f, 0.85f, 0f),
    SCENE_F_FOOD(1.05f, 1.2f, 0.04f, 1.05f, 1f, 0.96f, 0f),
    SCENE_F_SANDSNOW(1.05f, 1.05f, 0.08f, 0.98f, 1f, 1.04f, 0f),
    SCENE_F_FLUORESCENT(1f, 1f, 0f, 1.05f, 0.94f, 1.02f, 0f);

    final float contrast;
    final float saturation;
    final float brightness;
    final float red;
    final float green;
    final float blue;
    final float vignette;

    /**
     * The arguments come in the same order as the fields, so each row reads as contrast,
     * saturation, brightness, red, green, blue and vignette.
     */
    GPUFilterType(float contrast, float saturation, float brightness, float red, float green,
                  float blue, float vignette) {
        this.contrast = contrast;
        this.saturation = saturation;
        this.brightness = brightness;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.vignette = vignette;
    }
}
