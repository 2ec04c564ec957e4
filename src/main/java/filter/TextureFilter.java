package filter;

import android.opengl.GLES20;

/**
 * Lays a texture over the picture with the given fragment shader, which reads the picture as
 * inputImageTexture and the texture's strength (0..1) as the uniform intensity.
 */
public class TextureFilter extends Filter {

    private final float strength;

    public TextureFilter(float strength, String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        this.strength = strength;
    }

    @Override
    protected void onApplyUniforms() {
        GLES20.glUniform1f(uniform("intensity"), strength);
    }
}
