/*
 * Wraps one GLES 2.0 shader program that samples a texture on unit 0 and draws it as a four-vertex
 * triangle strip into whatever framebuffer and viewport are bound. The calls follow a fixed order
 * on the GL thread: prepare compiles and links the program and looks up its locations, init stores
 * the frame sizes and configuration, process draws once per frame, and destroy frees the program.
 * Vertex and texture coordinates come from the caller or fall back to the filter's own direct
 * buffers. Subclasses supply shaders and set their extra uniforms in onPreDraw, which runs while
 * the program is in use.
 */
package live.gles;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.utils.GlUtils;

/**
 * A shader program that draws one texture on a full-screen quad into the bound framebuffer.
 * prepare builds the program, init takes the sizes, process draws. Subclasses hook in with
 * onInit/onInitialized (after linking), onPreDraw/onPostDraw (around the draw call) and
 * onDestroy.
 */
public class GlFilter implements GLFilter {
    /**
     * Passes each vertex position through unchanged and hands the xy of the texture coordinate to
     * the fragment shader.
     */
    public static final String DEFAULT_VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    public static final String DEFAULT_FRAGMENT_SHADER = "precision mediump float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";
    /** Triangle-strip quad: bottom-left, bottom-right, top-left, top-right. */
    public static final float[] CUBE = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Pairs one to one with CUBE, so texture (0,0) lands on the bottom-left vertex and (1,1) on
     * the top-right.
     */
    public static final float[] TEXTURE_COORDS = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};

    protected final String vertexShaderSource;
    protected final String fragmentShaderSource;
    /**
     * Program and location handles stay 0 until prepare runs; glGetAttribLocation and
     * glGetUniformLocation return -1 for names the linked shader does not use.
     */
    protected int program;
    protected int positionAttrib;
    protected int texCoordAttrib;
    protected int textureUniform;
    /**
     * draw binds the input texture to this target, so a subclass can change it to sample another
     * texture kind.
     */
    protected int textureTarget = GLES20.GL_TEXTURE_2D;
    /**
     * Set only at the end of prepare and cleared by destroy; process draws nothing while it is
     * false.
     */
    protected boolean initialized;
    protected boolean enabled = true;
    protected int frameWidth;
    protected int frameHeight;
    protected EncodeState encodeState;
    protected VideoConfiguration configuration;
    /**
     * Starts as the identity matrix; setTransformMatrix stores the caller's array itself without
     * copying it, so later changes to that array show through.
     */
    protected float[] transformMatrix = GlUtils.createIdentityMatrix();
    protected FloatBuffer cubeBuffer;
    protected FloatBuffer textureBuffer;

    public GlFilter() {
        this(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }

    public GlFilter(String vertexShaderSource, String fragmentShaderSource) {
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
        cubeBuffer = toBuffer(CUBE);
        textureBuffer = toBuffer(TEXTURE_COORDS);
    }

    protected static FloatBuffer toBuffer(float[] data) {
        // Four bytes per float in native byte order, allocated directly as GLES needs for
        // client-side vertex data; the position is reset after put so GL reads from the first
        // vertex.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    @Override
    public void prepare() {
        // onInit runs after the program is linked and the shared locations are fetched, so
        // subclasses can look up their own uniforms; initialized is set last.
        program = GlUtils.createProgram(vertexShaderSource, fragmentShaderSource);
        positionAttrib = GLES20.glGetAttribLocation(program, "position");
        texCoordAttrib = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        onInit();
        onInitialized();
        initialized = true;
    }

    @Override
    public void init(int width, int height, EncodeState state, VideoConfiguration videoConfig) {
        // Only stores values; a null videoConfig keeps the configuration from an earlier call.
        frameWidth = width;
        frameHeight = height;
        encodeState = state;
        if (videoConfig != null) {
            configuration = videoConfig;
        }
    }

    protected void onInit() {
    }

    protected void onInitialized() {
    }

    protected void onPreDraw() {
    }

    protected void onPostDraw() {
    }

    protected void onDestroy() {
    }

    /** True when this frame must not be drawn; process then hands the input on unchanged. */
    protected boolean isDrawSkipped() {
        return false;
    }

    public void setCubeCoordinates(float[] cube) {
        cubeBuffer = toBuffer(cube);
    }

    public void setTextureCoordinates(float[] coords) {
        textureBuffer = toBuffer(coords);
    }

    protected void bindVertexAttrib(int location, FloatBuffer buffer) {
        buffer.position(0);
        // Two floats per vertex, tightly packed (stride 0); the position is rewound first because
        // the same buffer is reused every frame.
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(location);
    }

    /** Draws textureId into the bound framebuffer; returns the id of the texture holding the result. */
    @Override
    public int process(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        // A skipped frame returns the input id so the next step still receives a usable texture.
        if (!initialized || !enabled || textureId == -1 || isDrawSkipped()) {
            return textureId;
        }
        draw(textureId, vertexBuffer, texCoordBuffer);
        // The result goes into the bound framebuffer rather than a new texture, so the input id is
        // what comes back.
        return textureId;
    }

    protected void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        GLES20.glUseProgram(program);
        bindVertexAttrib(positionAttrib, vertexBuffer != null ? vertexBuffer : cubeBuffer);
        bindVertexAttrib(texCoordAttrib, texCoordBuffer != null ? texCoordBuffer : textureBuffer);
        // The sampler uniform is set to 0 to match texture unit 0 activated here.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glUniform1i(textureUniform, 0);
        // Subclass uniforms go here because the program is current and the texture is bound.
        onPreDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        onPostDraw();
        // Disabling the attributes and unbinding the texture leaves no state behind for the next
        // filter in the chain.
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(texCoordAttrib);
        GLES20.glBindTexture(textureTarget, 0);
    }

    @Override
    public void setTransformMatrix(float[] matrix) {
        if (matrix != null) {
            transformMatrix = matrix;
        }
    }

    @Override
    public void setParams(int[] val, boolean flip) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void destroy() {
        if (initialized) {
            GLES20.glDeleteProgram(program);
            // The program is deleted only if prepare ran, but onDestroy runs either way, and
            // prepare may be called again afterwards.
            program = 0;
        }
        onDestroy();
        initialized = false;
    }
}
