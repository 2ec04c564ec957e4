/*
 * Sharpens or softens on the GPU by comparing each pixel with its four direct neighbours. The
 * vertex shader works out the neighbour coordinates from texelWidth and texelHeight. Before each
 * draw, onApplyUniforms derives those from the output size given to onOutputSizeChanged and writes
 * them together with the sharpness.
 */
package org.obvivex.instafilter.filter.gpu.adjust;

import android.opengl.GLES20;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Unsharp mask over the four direct neighbours: sharpness above 0 sharpens, below 0 softens, 0
 * leaves the image as it is. The neighbour offsets are one output pixel.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {

    /**
     * The offsets are computed once per vertex and interpolated, so each fragment receives its
     * neighbours' coordinates without doing the arithmetic itself.
     */
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform float texelWidth;\n"
            + "uniform float texelHeight;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 leftCoordinate;\n"
            + "varying vec2 rightCoordinate;\n"
            + "varying vec2 topCoordinate;\n"
            + "varying vec2 bottomCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    leftCoordinate = textureCoordinate - vec2(texelWidth, 0.0);\n"
            + "    rightCoordinate = textureCoordinate + vec2(texelWidth, 0.0);\n"
            + "    topCoordinate = textureCoordinate + vec2(0.0, texelHeight);\n"
            + "    bottomCoordinate = textureCoordinate - vec2(0.0, texelHeight);\n"
            + "}";
    /**
     * 4.0 * sharpness * 0.25 is just sharpness, so rgb = centre·(1 + s) − s·(neighbour mean). A
     * flat area stays unchanged. A centre of 0.6 with neighbours averaging 0.4 at s = 1 gives 1.2
     * − 0.4 = 0.8.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 leftCoordinate;\n"
            + "varying vec2 rightCoordinate;\n"
            + "varying vec2 topCoordinate;\n"
            + "varying vec2 bottomCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float sharpness;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 around = texture2D(inputImageTexture, leftCoordinate).rgb\n"
            + "            + texture2D(inputImageTexture, rightCoordinate).rgb\n"
            + "            + texture2D(inputImageTexture, topCoordinate).rgb\n"
            + "            + texture2D(inputImageTexture, bottomCoordinate).rgb;\n"
            + "    vec3 rgb = color.rgb * (1.0 + 4.0 * sharpness * 0.25) - around * sharpness * 0.25;\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, color.a), color.a);\n"
            + "}";

    private volatile float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        this.sharpness = sharpness;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    protected void onApplyUniforms() {
        GLES20.glUniform1f(uniform("sharpness"), sharpness);
        // Before any output size is set both offsets are 0, so all five samples hit the same pixel
        // and the pass draws its input unchanged whatever the sharpness. At 1080 pixels wide the
        // offset is about 0.000926.
        GLES20.glUniform1f(uniform("texelWidth"), outputWidth > 0 ? 1f / outputWidth : 0f);
        GLES20.glUniform1f(uniform("texelHeight"), outputHeight > 0 ? 1f / outputHeight : 0f);
    }
}
