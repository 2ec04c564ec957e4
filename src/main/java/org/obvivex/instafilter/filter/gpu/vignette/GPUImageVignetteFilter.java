/*
 * Blends each pixel toward a vignette colour according to its distance from a centre. Centre,
 * colour, start and end sit in volatile fields that setters may change from any thread. Before
 * each draw, onApplyUniforms reads all four and writes them as uniforms.
 */
package org.obvivex.instafilter.filter.gpu.vignette;

import android.graphics.PointF;
import android.opengl.GLES20;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Darkens (or tints, with setVignetteColor) the image toward its edges: pixels nearer the centre
 * than vignetteStart keep their colour, those beyond vignetteEnd take the vignette colour, with a
 * smooth step between.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {

    /**
     * Distance is taken in texture coordinates, so the untouched area is an ellipse stretched with
     * the image's aspect. With the defaults (start 0.3, end 0.75), an edge midpoint at distance
     * 0.5 gets about 42% of the colour and a corner at 0.707 about 97%.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 vignetteCenter;\n"
            + "uniform vec3 vignetteColor;\n"
            + "uniform float vignetteStart;\n"
            + "uniform float vignetteEnd;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float d = distance(textureCoordinate, vignetteCenter);\n"
            + "    float amount = smoothstep(vignetteStart, vignetteEnd, d);\n"
            + "    gl_FragColor = vec4(mix(color.rgb, vignetteColor * color.a, amount), color.a);\n"
            + "}";

    /**
     * center and color are kept by reference and read at draw time, so changing the passed PointF
     * or array later also changes the next draw.
     */
    private volatile PointF center;
    private volatile float[] color;
    private volatile float start;
    private volatile float end;

    public GPUImageVignetteFilter() {
        this(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f);
    }

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    public void setVignetteCenter(PointF center) {
        this.center = center;
    }

    /** The colour as {red, green, blue}, each 0..1. */
    public void setVignetteColor(float[] color) {
        this.color = color;
    }

    public void setVignetteStart(float start) {
        this.start = start;
    }

    public void setVignetteEnd(float end) {
        this.end = end;
    }

    @Override
    protected void onApplyUniforms() {
        GLES20.glUniform2f(uniform("vignetteCenter"), center.x, center.y);
        // color needs at least three entries; a shorter array throws here, on the GL thread.
        GLES20.glUniform3f(uniform("vignetteColor"), color[0], color[1], color[2]);
        GLES20.glUniform1f(uniform("vignetteStart"), start);
        GLES20.glUniform1f(uniform("vignetteEnd"), end);
    }
}
