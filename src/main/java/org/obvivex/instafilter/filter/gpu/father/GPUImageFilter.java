package org.obvivex.instafilter.filter.gpu.father;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One OpenGL ES 2 shader pass: draws an input texture through a fragment shader into the bound
 * framebuffer. The base shaders copy the input unchanged. Subclasses give their own fragment
 * shader and write their uniforms in onApplyUniforms, which runs before every draw, so setters may
 * be called from any thread at any time.
 *
 * The mix (0..1) blends the pass's output over its input: 1 shows the filter fully, 0 the input.
 * A filter is initialised on the GL thread (init) and freed there (destroy); GPUImageRenderer does
 * both around each off-screen render.
 */
public class GPUImageFilter {

    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    /** Full-screen quad; texture row 0 (the bitmap's top) lands on framebuffer row 0. */
    public static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final String vertexShader;
    private final String fragmentShader;
    protected int glProgId;
    protected int glAttribPosition;
    protected int glUniformTexture;
    protected int glAttribTextureCoordinate;
    private int passThroughProgId;
    /** Textures of extra input bitmaps by texture unit, uploaded in the current GL context. */
    private final int[] inputTextures = new int[4];
    protected int outputWidth;
    protected int outputHeight;
    private boolean initialized;
    private volatile float mix = 1f;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public final void init() {
        onInit();
        initialized = true;
    }

    public void onInit() {
        glProgId = loadProgram(vertexShader, fragmentShader);
        glAttribPosition = GLES20.glGetAttribLocation(glProgId, "position");
        glUniformTexture = GLES20.glGetUniformLocation(glProgId, "inputImageTexture");
        glAttribTextureCoordinate = GLES20.glGetAttribLocation(glProgId, "inputTextureCoordinate");
    }

    public final void destroy() {
        initialized = false;
        if (glProgId != 0) {
            GLES20.glDeleteProgram(glProgId);
        }
        if (passThroughProgId != 0) {
            GLES20.glDeleteProgram(passThroughProgId);
        }
        glProgId = 0;
        passThroughProgId = 0;
        for (int unit = 1; unit < inputTextures.length; unit++) {
            if (inputTextures[unit] != 0) {
                GLES20.glDeleteTextures(1, inputTextures, unit);
                inputTextures[unit] = 0;
            }
        }
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Draws textureId through this filter into the bound framebuffer, blended by the mix. */
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        if (!initialized) {
            return;
        }
        float m = mix;
        if (m >= 1f) {
            drawOwn(textureId, cubeBuffer, textureBuffer);
            return;
        }
        drawBlended(textureId, cubeBuffer, textureBuffer, m, new Runnable() {
            public void run() {
                drawOwn(textureId, cubeBuffer, textureBuffer);
            }
        });
    }

    /** One draw through this filter's own program, without the mix. */
    protected void drawOwn(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        drawProgram(glProgId, textureId, cubeBuffer, textureBuffer, true);
    }

    /** Copies the input, then draws the filtered pass over it at constant alpha m. */
    protected void drawBlended(int inputTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer,
                               float m, Runnable filteredDraw) {
        if (passThroughProgId == 0) {
            passThroughProgId = loadProgram(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
        }
        drawProgram(passThroughProgId, inputTexture, cubeBuffer, textureBuffer, false);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendColor(0f, 0f, 0f, Math.max(0f, m));
        GLES20.glBlendFunc(GLES20.GL_CONSTANT_ALPHA, GLES20.GL_ONE_MINUS_CONSTANT_ALPHA);
        filteredDraw.run();
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    private void drawProgram(int program, int textureId, FloatBuffer cubeBuffer,
                             FloatBuffer textureBuffer, boolean own) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(position);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        if (own) {
            onApplyUniforms();
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Writes this filter's uniforms; runs with the program in use, before each draw. */
    protected void onApplyUniforms() {
    }

    /**
     * Binds bitmap to texture unit (1..3) and points the sampler uniform at it. The texture is
     * uploaded once in each GL context; releaseInput drops it when the bitmap changes.
     */
    protected void bindInput(int unit, String sampler, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        if (inputTextures[unit] == 0) {
            inputTextures[unit] = loadTexture(bitmap);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextures[unit]);
        GLES20.glUniform1i(uniform(sampler), unit);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    /** Marks the texture of unit stale, so the next draw uploads the new bitmap. */
    protected void releaseInput(int unit) {
        inputTextures[unit] = 0;
    }

    protected int uniform(String name) {
        return GLES20.glGetUniformLocation(glProgId, name);
    }

    public void setMix(float mix) {
        this.mix = mix;
    }

    public float getMix() {
        return mix;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** Uploads a bitmap as a clamped, linearly filtered texture; its top row is at t = 0. */
    public static int loadTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        setTextureParameters();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }

    public static void setTextureParameters() {
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /** Compiles and links a program; throws when the GL refuses either shader or the link. */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("program link failed: " + log);
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            throw new IllegalStateException("glCreateShader failed");
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("shader compile failed: " + log);
        }
        return shader;
    }
}
