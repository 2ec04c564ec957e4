/*
 * Chains filters on the GPU through off-screen framebuffers. onOutputSizeChanged must run on the
 * GL thread after init and before drawing: it passes the size to every child and builds one
 * framebuffer and texture per filter. onDraw reads the framebuffer bound on entry, sends filter
 * i's output into framebuffer i and feeds that texture to filter i + 1. The last filter either
 * draws straight to the entry framebuffer or, when the mix is below 1, its output is blended over
 * the input there.
 */
package org.obvivex.instafilter.filter.gpu.father;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters one after another: each draws the previous one's output, kept in a texture of
 * its own framebuffer; the last draws into the framebuffer that was bound when the group began.
 * The list given to the constructor is the group's own list, so filters added to either show up
 * in both. The group's mix blends the whole chain's output over the group's input.
 */
public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters;
    private int[] frameBuffers;
    private int[] frameBufferTextures;
    /**
     * These coordinates read the intermediate textures. Only the first filter gets the caller's
     * textureBuffer, because every later input is a texture this group drew itself.
     */
    private final FloatBuffer textureBuffer = floatBuffer(TEXTURE);

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters != null ? filters : new ArrayList<GPUImageFilter>();
    }

    public void addFilter(GPUImageFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GPUImageFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        // Frees the framebuffers, then every child; the base destroy has already deleted the
        // group's own program before calling this.
        destroyFrameBuffers();
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (GPUImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        destroyFrameBuffers();
        // One framebuffer a filter: the last one is used only when the group's mix is below 1.
        int count = filters.size();
        frameBuffers = new int[count];
        frameBufferTextures = new int[count];
        GLES20.glGenFramebuffers(count, frameBuffers, 0);
        GLES20.glGenTextures(count, frameBufferTextures, 0);
        for (int i = 0; i < count; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            setTextureParameters();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void destroyFrameBuffers() {
        if (frameBuffers != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
            frameBufferTextures = null;
        }
    }

    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        int count = filters.size();
        // If the list changed size after the framebuffers were built, or no size was set yet, the
        // group draws through its own default program instead, which copies the input, still
        // blended by the mix.
        if (!isInitialized() || frameBuffers == null || count == 0 || frameBuffers.length != count) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            return;
        }
        int[] target = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        float m = getMix();
        int input = textureId;
        for (int i = 0; i < count; i++) {
            // With three filters and mix 1, filters 0 and 1 write framebuffers 0 and 1 and filter
            // 2 writes the entry target. With mix 0.5, all three write framebuffers and the blend
            // below produces the output.
            boolean toTarget = i == count - 1 && m >= 1f;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, toTarget ? target[0] : frameBuffers[i]);
            if (!toTarget) {
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            filters.get(i).onDraw(input, cubeBuffer, i == 0 ? textureBuffer : this.textureBuffer);
            input = frameBufferTextures[i];
        }
        if (m < 1f) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target[0]);
            final int chainOutput = input;
            // drawBlended copies the original input with the pass-through program, then draws the
            // chain's output over it at constant alpha m. With m = 0.25, each pixel is 0.25 chain
            // plus 0.75 input.
            drawBlended(textureId, cubeBuffer, textureBuffer, m, new Runnable() {
                public void run() {
                    drawOwn(chainOutput, cubeBuffer, GPUImageFilterGroup.this.textureBuffer);
                }
            });
        }
    }
}
