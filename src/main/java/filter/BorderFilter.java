package filter;

import android.opengl.GLES20;

/**
 * Darkens a thin band along the picture's edges (3% of the shorter side, fading inward), which
 * sets the blurred picture off from the screen. A disabled BorderFilter draws its input as it is.
 */
public class BorderFilter extends Filter {

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 band;\n"
            + "uniform float strength;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec2 edge = min(textureCoordinate, 1.0 - textureCoordinate) / band;\n"
            + "    float inside = clamp(min(edge.x, edge.y), 0.0, 1.0);\n"
            + "    gl_FragColor = vec4(color.rgb * (1.0 - strength * (1.0 - inside)), color.a);\n"
            + "}";

    private volatile boolean enabled = true;

    public BorderFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void onApplyUniforms() {
        float shorter = Math.max(1, Math.min(outputWidth, outputHeight)) * 0.03f;
        GLES20.glUniform2f(uniform("band"), shorter / Math.max(1, outputWidth), shorter / Math.max(1, outputHeight));
        GLES20.glUniform1f(uniform("strength"), enabled ? 0.35f : 0f);
    }
}
