/*
 * The angle is stored in degrees, and onApplyUniforms converts it to radians for the hueRadians
 * uniform.
 */
package org.obvivex.instafilter.filter.gpu.adjust;

import android.opengl.GLES20;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Turns each pixel's hue by an angle in degrees (0 and 360 leave it as it is), keeping its
 * luminance: the colour is rotated about the grey axis in YIQ space.
 */
public class GPUImageHueFilter extends GPUImageFilter {

    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float hueRadians;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float y = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    float i = dot(color.rgb, vec3(0.596, -0.274, -0.322));\n"
            + "    float q = dot(color.rgb, vec3(0.211, -0.523, 0.312));\n"
            + "    float c = cos(hueRadians);\n"
            + "    float s = sin(hueRadians);\n"
            + "    float i2 = i * c - q * s;\n"
            + "    float q2 = i * s + q * c;\n"
            + "    vec3 rgb = vec3(y + 0.956 * i2 + 0.621 * q2,\n"
            + "                    y - 0.272 * i2 - 0.647 * q2,\n"
            + "                    y - 1.106 * i2 + 1.703 * q2);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, color.a), color.a);\n"
            + "}";

    private volatile float hue;

    public GPUImageHueFilter(float hue) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.hue = hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    protected void onApplyUniforms() {
        // Java's float remainder keeps the sign, so 450 becomes 90 and -90 stays -90, which turns
        // the hue the same way as 270.
        GLES20.glUniform1f(uniform("hueRadians"), (float) Math.toRadians(hue % 360f));
    }
}
