/*
 * Both amounts are stored at construction or by their setters, and onApplyUniforms passes them to
 * the shader uniforms of the same names. The shader works out a target luminance and scales the
 * colour to reach it.
 */
package org.obvivex.instafilter.filter.gpu.adjust;

import android.opengl.GLES20;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Lifts the shadows (0..1, 0 leaves them) and lowers the highlights (0..1, 1 leaves them) by
 * luminance, the change weighted toward the dark or the bright end.
 */
public class GPUImageHighlightShadowFilter extends GPUImageFilter {

    /**
     * A shadows value of 0 gives an exponent of 1, and a highlights value of 1 gives an exponent
     * of 1, so either setting changes nothing. For example, with luma 0.25 and shadows 1, the lift
     * is (0.5 - 0.25) * 1.5 = 0.375, and the target is 0.25 + 0.375 * 0.75 ≈ 0.53. Scaling rgb by
     * target / luma keeps the channel ratios, and black has a luma of 0, so it stays black.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float shadows;\n"
            + "uniform float highlights;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float luma = dot(color.rgb, vec3(0.3, 0.59, 0.11));\n"
            + "    float shadow = clamp((pow(luma, 1.0 / (shadows + 1.0)) - luma) * 1.5, 0.0, 1.0);\n"
            + "    float dark = 1.0 - luma;\n"
            + "    float highlight = -clamp((pow(dark, 1.0 / (2.0 - highlights)) - dark) * 1.5, 0.0, 1.0);\n"
            + "    float target = luma + shadow * (1.0 - luma) + highlight * luma;\n"
            + "    vec3 rgb = luma > 0.0 ? color.rgb * (target / luma) : vec3(target);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, color.a), color.a);\n"
            + "}";

    /**
     * These fields are volatile so the values set through the setters are seen by the thread that
     * applies the uniforms.
     */
    private volatile float shadows;
    private volatile float highlights;

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.shadows = shadows;
        this.highlights = highlights;
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }

    @Override
    protected void onApplyUniforms() {
        GLES20.glUniform1f(uniform("shadows"), shadows);
        GLES20.glUniform1f(uniform("highlights"), highlights);
    }
}
