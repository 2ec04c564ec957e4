/*
 * Scales red, green and blue by three factors on the GPU. The factors live in volatile fields that
 * any thread may set, and onApplyUniforms copies them into the channelFactors uniform just before
 * each draw.
 */
package org.obvivex.instafilter.filter.gpu.adjust;

import android.opengl.GLES20;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/** Multiplies red, green and blue by their own factors (1 leaves a channel as it is). */
public class GPUImageRGBFilter extends GPUImageFilter {

    /**
     * Each channel is clamped to 0..alpha, so factors above 1 saturate: red 0.8 times 1.5 at alpha
     * 1.0 gives 1.2, which is drawn as 1.0, and a negative factor gives 0.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp vec3 channelFactors;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(clamp(color.rgb * channelFactors, 0.0, color.a), color.a);\n"
            + "}";

    private volatile float red;
    private volatile float green;
    private volatile float blue;

    public GPUImageRGBFilter(float red, float green, float blue) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void setRed(float red) {
        this.red = red;
    }

    public void setGreen(float green) {
        this.green = green;
    }

    public void setBlue(float blue) {
        this.blue = blue;
    }

    @Override
    protected void onApplyUniforms() {
        GLES20.glUniform3f(uniform("channelFactors"), red, green, blue);
    }
}
