package org.obvivex.lib.filter.gpu.blend;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Screen blend of a second image (setBitmap, stretched over the input) onto the input:
 * 1 - (1 - a)(1 - b) per channel, which only ever lightens. Light leaks use it.
 */
public class GPUImageScreenBlendFilter extends GPUImageFilter {

    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main() {\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate);\n"
            + "    lowp vec3 screen = base.rgb + overlay.rgb - base.rgb * overlay.rgb;\n"
            + "    gl_FragColor = vec4(min(screen, vec3(max(base.a, overlay.a))), max(base.a, overlay.a));\n"
            + "}";

    private volatile Bitmap bitmap;

    public GPUImageScreenBlendFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        releaseInput(1);
    }

    @Override
    protected void onApplyUniforms() {
        bindInput(1, "inputImageTexture2", bitmap);
    }
}
