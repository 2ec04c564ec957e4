/*
 * Builds the blur for the shape-blur screen as a FilterGroup of two passes along one axis each.
 * The second pass reads the first pass's output, so a blur along x and then along y covers a
 * square around each pixel. Each pass works out its step in texture coordinates from the output
 * size whenever its uniforms are set.
 */
package filter;

import android.opengl.GLES20;

import java.util.ArrayList;

/** Builds the filters of the shape-blur screen. */
public class Filters {

    /**
     * A Gaussian-like blur of about radius pixels: a horizontal and then a vertical pass of nine
     * taps each, radius / 4 pixels apart. A radius below 1 blurs nothing.
     */
    public static Filter createBlurFilter(int radius) {
        FilterGroup group = new FilterGroup(new ArrayList<Filter>());
        // The group is never left empty. Below radius 1 it holds one plain Filter, which passes
        // the picture through unchanged.
        if (radius < 1) {
            group.addFilter(new Filter());
            return group;
        }
        // Spacing is a float in pixels. Radius 8 gives 2, so the fourth tap lands 8 pixels out;
        // radius 2 gives 0.5.
        group.addFilter(new DirectionalBlurFilter(radius / 4f, true));
        group.addFilter(new DirectionalBlurFilter(radius / 4f, false));
        return group;
    }

    /** Nine weighted taps along one axis. */
    static class DirectionalBlurFilter extends Filter {

        /**
         * The nine weights, 0.2270 + 2 × (0.1945 + 0.1216 + 0.0540 + 0.0162), add up to 0.9996, so
         * a flat area keeps its colour.
         */
        private static final String FRAGMENT_SHADER = ""
                + "precision mediump float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform highp vec2 step;\n"
                + "void main() {\n"
                + "    vec4 sum = texture2D(inputImageTexture, textureCoordinate) * 0.2270;\n"
                + "    sum += (texture2D(inputImageTexture, textureCoordinate + step)\n"
                + "          + texture2D(inputImageTexture, textureCoordinate - step)) * 0.1945;\n"
                + "    sum += (texture2D(inputImageTexture, textureCoordinate + 2.0 * step)\n"
                + "          + texture2D(inputImageTexture, textureCoordinate - 2.0 * step)) * 0.1216;\n"
                + "    sum += (texture2D(inputImageTexture, textureCoordinate + 3.0 * step)\n"
                + "          + texture2D(inputImageTexture, textureCoordinate - 3.0 * step)) * 0.0540;\n"
                + "    sum += (texture2D(inputImageTexture, textureCoordinate + 4.0 * step)\n"
                + "          + texture2D(inputImageTexture, textureCoordinate - 4.0 * step)) * 0.0162;\n"
                + "    gl_FragColor = sum;\n"
                + "}";

        private final float spacing;
        private final boolean horizontal;

        DirectionalBlurFilter(float spacing, boolean horizontal) {
            super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
            this.spacing = spacing;
            this.horizontal = horizontal;
        }

        @Override
        protected void onApplyUniforms() {
            // The step is spacing divided by the output size on the chosen axis, and 0 on the
            // other axis; for example, spacing 2 at width 1000 gives 0.002. Until a size is known
            // the step is 0, so every tap reads the centre pixel.
            float dx = horizontal && outputWidth > 0 ? spacing / outputWidth : 0f;
            float dy = !horizontal && outputHeight > 0 ? spacing / outputHeight : 0f;
            GLES20.glUniform2f(uniform("step"), dx, dy);
        }
    }
}
