package filter;

import android.opengl.GLES20;

/**
 * Spin blur about the picture's centre: each pixel averages eight samples turned through an arc
 * of intensity radians around the centre; intensity 0 leaves the picture as it is.
 */
public class CircleMotionFilter extends Filter {

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float intensity;\n"
            + "void main() {\n"
            + "    vec2 offset = textureCoordinate - vec2(0.5);\n"
            + "    vec4 sum = vec4(0.0);\n"
            + "    for (int i = 0; i < 8; i++) {\n"
            + "        float angle = intensity * (float(i) / 7.0 - 0.5);\n"
            + "        float c = cos(angle);\n"
            + "        float s = sin(angle);\n"
            + "        sum += texture2D(inputImageTexture, vec2(0.5) + vec2(offset.x * c - offset.y * s, offset.x * s + offset.y * c));\n"
            + "    }\n"
            + "    gl_FragColor = sum / 8.0;\n"
            + "}";

    private volatile float intensity;

    public CircleMotionFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    protected void onApplyUniforms() {
        GLES20.glUniform1f(uniform("intensity"), intensity);
    }
}
