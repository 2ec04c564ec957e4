/*
 * Sets colour saturation on the GPU. The factor is kept in a volatile field that any thread may
 * set, and onApplyUniforms writes it into the shader just before each draw.
 */
package org.obvivex.instafilter.filter.gpu.adjust;

import android.opengl.GLES20;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/** Moves each pixel from its luminance grey toward its colour: 0 is grey, 1 unchanged, 2 double. */
public class GPUImageSaturationFilter extends GPUImageFilter {

    /**
     * mix(grey, rgb, s) is grey + s·(rgb − grey). For (0.8, 0.4, 0.2) grey is about 0.471, so s =
     * 2 gives red 1.129, clamped to 1.0, and blue −0.071, clamped to 0.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float saturation;\n"
            + "const mediump vec3 luminanceWeight = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec3 grey = vec3(dot(color.rgb, luminanceWeight));\n"
            + "    gl_FragColor = vec4(clamp(mix(grey, color.rgb, saturation), 0.0, color.a), color.a);\n"
            + "}";

    private volatile float saturation;

    public GPUImageSaturationFilter(float saturation) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void onApplyUniforms() {
        GLES20.glUniform1f(uniform("saturation"), saturation);
    }
}
