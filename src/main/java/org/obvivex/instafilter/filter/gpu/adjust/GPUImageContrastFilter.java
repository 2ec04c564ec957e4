/*
 * Contrast is stored at construction or by setContrast, and onApplyUniforms passes it to the
 * shader's contrast uniform.
 */
package org.obvivex.instafilter.filter.gpu.adjust;

import android.opengl.GLES20;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/** Scales each channel's distance from mid grey by contrast (0..4, 1 leaves the image as it is). */
public class GPUImageContrastFilter extends GPUImageFilter {

    /**
     * Mid grey is half of alpha, so premultiplied pixels keep their midpoint. With alpha 1 and
     * contrast 1.3, a channel of 0.7 becomes 0.2 * 1.3 + 0.5 = 0.76, and a channel of 0.2 becomes
     * 0.11. The result is clamped to the range 0 to alpha.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float contrast;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec3 rgb = (color.rgb - vec3(0.5) * color.a) * contrast + vec3(0.5) * color.a;\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, color.a), color.a);\n"
            + "}";

    /**
     * It is volatile so the thread that applies the uniforms sees the latest setContrast value.
     */
    private volatile float contrast;

    public GPUImageContrastFilter(float contrast) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void onApplyUniforms() {
        GLES20.glUniform1f(uniform("contrast"), contrast);
    }
}
