package org.obvivex.lib.filter.gpu.adjust;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Lens blur of the square editor: the picture stays sharp inside a shape and shows a blurred copy
 * outside it. Its shaders (res/values/filter-blur.xml) read the picture, the blurred copy mirrored
 * top to bottom (setBitmap2) and the shape's mask (setBitmap3, sharp where opaque; without one, a
 * circle of setCircleRadius). setTransform2 places the shape: its turn in degrees, its centre as
 * fractions of the view's width and of its height measured from the bottom, its scale against the
 * view's shorter side, and the view's size. Blur mode 2 blurs; any other mode shows the picture
 * as it is.
 */
public class GPUImageLensBlurFilter extends GPUImageFilter {

    private volatile Bitmap blurred;
    private volatile Bitmap mask;
    private volatile float angle;
    private volatile float centerX = 0.5f;
    private volatile float centerY = 0.5f;
    private volatile float scale = 1f;
    private volatile float aspect = 1f;
    private volatile float circleRadius = 0.4f;
    private volatile float blurMode = 2f;

    public GPUImageLensBlurFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public void setTransform2(float degrees, float left, float bottom, float scale, int width, int height) {
        this.angle = (float) Math.toRadians(degrees);
        this.centerX = left;
        this.centerY = 1f - bottom;
        this.scale = scale;
        this.aspect = height > 0 ? width / (float) height : 1f;
    }

    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
    }

    public void setBitmap2(Bitmap bitmap) {
        blurred = bitmap;
        releaseInput(1);
    }

    public void setBitmap3(Bitmap bitmap) {
        mask = bitmap;
        releaseInput(2);
    }

    public void setBlurMode(float mode) {
        this.blurMode = mode;
    }

    @Override
    protected void onApplyUniforms() {
        bindInput(1, "inputImageTexture2", blurred);
        bindInput(2, "inputImageTexture3", mask);
        GLES20.glUniform1f(uniform("hasMask"), mask != null && !mask.isRecycled() ? 1f : 0f);
        GLES20.glUniform2f(uniform("center"), centerX, centerY);
        GLES20.glUniform1f(uniform("angle"), angle);
        GLES20.glUniform1f(uniform("scale"), scale);
        GLES20.glUniform1f(uniform("aspect"), aspect);
        GLES20.glUniform1f(uniform("radius"), circleRadius);
        GLES20.glUniform1f(uniform("blurOn"), blurMode == 2f ? 1f : 0f);
    }
}
