package filter;

import android.opengl.GLES20;

/**
 * Blurs by mixing each pixel with the average of a 3 x 3 grid around it, the grid spaced by the
 * blur level in pixels; level 0 leaves the picture as it is.
 */
public class LerpFilter extends Filter {

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp vec2 spacing;\n"
            + "uniform float amount;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec4 sum = vec4(0.0);\n"
            + "    for (int x = -1; x <= 1; x++) {\n"
            + "        for (int y = -1; y <= 1; y++) {\n"
            + "            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * spacing);\n"
            + "        }\n"
            + "    }\n"
            + "    gl_FragColor = mix(color, sum / 9.0, amount);\n"
            + "}";

    private volatile int blurLevel;

    public LerpFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void setBlurLevel(int blurLevel) {
        this.blurLevel = blurLevel;
    }

    @Override
    protected void onApplyUniforms() {
        GLES20.glUniform2f(uniform("spacing"), blurLevel / (float) Math.max(1, outputWidth),
                blurLevel / (float) Math.max(1, outputHeight));
        GLES20.glUniform1f(uniform("amount"), blurLevel > 0 ? 1f : 0f);
    }
}
