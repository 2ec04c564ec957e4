/*
 * Brightness is stored at construction or by setBrightness, and onApplyUniforms passes it to the
 * shader's brightness uniform.
 */
package org.obvivex.instafilter.filter.gpu.adjust;

import android.opengl.GLES20;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/** Adds brightness (-1..1, 0 leaves the image as it is) to each colour channel. */
public class GPUImageBrightnessFilter extends GPUImageFilter {

    /**
     * The shader adds the offset times alpha and clamps to the range 0 to alpha, which keeps
     * premultiplied colour valid. For example, red 0.4 at alpha 1 with brightness 0.2 becomes 0.6.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float brightness;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(clamp(color.rgb + vec3(brightness) * color.a, 0.0, color.a), color.a);\n"
            + "}";

    /**
     * It is volatile so that a value set on one thread is seen by the thread that applies the
     * uniforms.
     */
    private volatile float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void onApplyUniforms() {
        GLES20.glUniform1f(uniform("brightness"), brightness);
    }
}
