package org.obvivex.instafilter.filter.gpu.adjust;

import android.opengl.GLES20;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * White balance by colour temperature in kelvin, 5000 leaving the image as it is: lower values
 * cool it toward blue, higher ones warm it toward orange. The shift is taken in proportion to the
 * distance from 5000 (at most 0.0004 a kelvin below and 0.00006 above, as the eye is more tolerant
 * of warm light) and is a mix toward a warm-filtered copy of the pixel.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float warmth;\n"
            + "const vec3 warmFilter = vec3(0.93, 0.54, 0.0);\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    vec3 overlay = luma < 0.5 ? 2.0 * luma * warmFilter\n"
            + "            : 1.0 - 2.0 * (1.0 - luma) * (1.0 - warmFilter);\n"
            + "    vec3 rgb = warmth >= 0.0 ? mix(color.rgb, overlay * color.a, warmth)\n"
            + "            : mix(color.rgb, vec3(color.r * 0.85, color.g * 0.95, min(color.a, color.b * 1.25)), -warmth);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, color.a), color.a);\n"
            + "}";

    private volatile float temperature;

    public GPUImageWhiteBalanceFilter(float temperature) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.temperature = temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    /** The mix toward warm (positive) or cool (negative) for the current temperature. */
    static float warmth(float temperature) {
        float k = temperature - 5000f;
        return Math.max(-1f, Math.min(1f, k < 0 ? k * 0.0004f : k * 0.00006f));
    }

    @Override
    protected void onApplyUniforms() {
        GLES20.glUniform1f(uniform("warmth"), warmth(temperature));
    }
}
