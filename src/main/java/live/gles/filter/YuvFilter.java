/*
 * Converts an I420 byte frame to RGB in the inherited offscreen framebuffer. onInit looks up the
 * three sampler uniforms and creates the plane textures and coordinate buffers, and init sizes the
 * framebuffer from the encode state. Each renderFrame call refreshes the texture coordinates when
 * the rotation differs from the last one, uploads the Y, U and V planes into three luminance
 * textures, and draws a full-screen quad whose fragment shader does the color conversion. The
 * result lands in the first inherited texture, which getOutputTexture reports only after two
 * frames have been drawn.
 */
package live.gles.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.OffscreenGlFilter;
import live.voip.QuadCoordinates;

public class YuvFilter extends OffscreenGlFilter {
    private static final int PLANE_COUNT = 3;
    private int[] planeTextureIds;
    /**
     * -1 matches no rotation value, so the first renderFrame always fills the texture-coordinate
     * buffer.
     */
    private int lastRotation = -1;
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureCoordBuffer;
    /**
     * Counts only frames actually drawn into the framebuffer.
     */
    private long frameCount;
    private int yLocation;
    private int uLocation;
    private int vLocation;

    public YuvFilter() {
        // The shader subtracts 16/255 from Y and scales it by 1.164, centers U and V on 128/255,
        // and adds them with per-channel weights. For example, Y=235 with U=V=128 gives
        // (235-16)/255*1.164 ≈ 1.0 on all three channels, which is white. Luminance textures put
        // each byte in the red channel that the shader reads.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "precision mediump float;\nuniform sampler2D tex_y;\nuniform sampler2D tex_u;\nuniform sampler2D tex_v;\nvarying vec2 textureCoordinate;\nvoid main() {\nvec4 c = vec4((texture2D(tex_y, textureCoordinate).r - 16./255.) * 1.164);\nvec4 U = vec4(texture2D(tex_u, textureCoordinate).r - 128./255.);\nvec4 V = vec4(texture2D(tex_v, textureCoordinate).r - 128./255.);\nc += V * vec4(1.596, -0.813, 0, 0);\nc += U * vec4(0, -0.392, 2.017, 0);\nc.a = 1.0;\ngl_FragColor = c;\n}\n");
    }

    @Override
    protected void onInit() {
        super.onInit();
        this.yLocation = GLES20.glGetUniformLocation(this.program, "tex_y");
        this.uLocation = GLES20.glGetUniformLocation(this.program, "tex_u");
        this.vLocation = GLES20.glGetUniformLocation(this.program, "tex_v");
        // Textures and buffers are made only when missing, so a repeated onInit reuses them;
        // onDestroy clears only the textures, so only they are recreated.
        if (this.planeTextureIds == null) {
            this.planeTextureIds = new int[3];
            GLES20.glGenTextures(3, this.planeTextureIds, 0);
        }

        if (this.textureCoordBuffer == null) {
            // Sized like the vertex array but left empty until renderFrame writes the coordinates
            // for a rotation.
            this.textureCoordBuffer = ByteBuffer.allocateDirect(QuadCoordinates.FULL_SCREEN_VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }

        if (this.vertexBuffer == null) {
            this.vertexBuffer = ByteBuffer.allocateDirect(QuadCoordinates.FULL_SCREEN_VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.vertexBuffer.put(QuadCoordinates.FULL_SCREEN_VERTICES).position(0);
        }

    }

    @Override
    public void init(int width, int height, EncodeState encodeState, VideoConfiguration configuration) {
        super.init(width, height, encodeState, configuration);
        if (encodeState != null) {
            this.createFramebuffer(encodeState.getWidth(), encodeState.getHeight());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.planeTextureIds != null) {
            GLES20.glDeleteTextures(3, this.planeTextureIds, 0);
            this.planeTextureIds = null;
        }

        // Forces the next renderFrame to rewrite the texture coordinates.
        this.lastRotation = -1;
    }

    // Uploads the Y, U and V planes of an I420 frame into three luminance textures
    private void uploadPlanes(ByteBuffer data, int width, int height) {
        // Y occupies width*height bytes from offset 0, followed by U and then V at width*height/4
        // bytes each. For 640x480 that is 307200 bytes of Y, with U starting at 307200 and V at
        // 384000, 76800 bytes each and 460800 in all. The U and V textures are half size in each
        // direction.
        data.position(0);
        data.limit(width * height);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.planeTextureIds[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // clear resets the position to 0 and the limit to capacity, so the position can then move
        // past the old limit; slice starts the chroma plane at index 0, where glTexImage2D begins
        // reading.
        data.clear();
        data.position(width * height);
        ByteBuffer srcData = data.slice();
        srcData.limit(width * height / 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.planeTextureIds[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width / 2, height / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, srcData);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        data.clear();
        data.position(width * height * 5 / 4);
        srcData = data.slice();
        srcData.limit(width * height / 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.planeTextureIds[2]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width / 2, height / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, srcData);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The caller's buffer is left cleared, with position 0 and full limit.
        data.clear();
    }

    public int renderFrame(ByteBuffer data, int width, int height, int rotation) {
        int outTextureId = -1;
        float[] VERTICES;
        // Coordinates are rewritten only when the rotation changes. Rotations 3, 1 and 0 each have
        // their own table, and any other value uses the VERTICES array, which holds the plain
        // corners (0,0), (1,0), (0,1), (1,1).
        if (this.lastRotation != rotation) {
            VERTICES = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
            float[] TEXTURE_COORDS = new float[]{1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F};
            float[] TEXTURE_COORDS_0 = new float[]{1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F};
            float[] TEXTURE_COORDS_180 = new float[]{0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F};
            if (rotation == 3) {
                this.textureCoordBuffer.put(TEXTURE_COORDS_180).position(0);
            } else if (rotation == 1) {
                this.textureCoordBuffer.put(TEXTURE_COORDS).position(0);
            } else if (rotation == 0) {
                this.textureCoordBuffer.put(TEXTURE_COORDS_0).position(0);
            } else {
                this.textureCoordBuffer.put(VERTICES).position(0);
            }

            this.lastRotation = rotation;
        }

        // Drawing needs a framebuffer, a positive frame size and a finished init; otherwise
        // nothing is uploaded and -1 is returned.
        if (this.framebufferIds != null && this.frameWidth > 0 && this.frameHeight > 0 && this.initialized) {
            GLES20.glViewport(0, 0, this.framebufferWidth, this.framebufferHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds[0]);
            GLES20.glUseProgram(this.program);
            this.bindVertexAttrib(this.positionAttrib, this.vertexBuffer);
            this.bindVertexAttrib(this.texCoordAttrib, this.textureCoordBuffer);
            // The planes are uploaded every frame and then bound to units 0, 1 and 2, matching the
            // sampler values set for tex_y, tex_u and tex_v.
            this.uploadPlanes(data, width, height);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.planeTextureIds[0]);
            GLES20.glUniform1i(this.yLocation, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.planeTextureIds[1]);
            GLES20.glUniform1i(this.uLocation, 1);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.planeTextureIds[2]);
            GLES20.glUniform1i(this.vLocation, 2);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(this.positionAttrib);
            GLES20.glDisableVertexAttribArray(this.texCoordAttrib);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unbinding the framebuffer sends later drawing back to the default target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            ++this.frameCount;
            outTextureId = this.textureIds[0];
        }

        return outTextureId;
    }

    public int getOutputTexture() {
        // Returns -1 until two frames have been drawn, even though renderFrame already returns
        // this texture after the first.
        return this.frameCount >= 2L ? this.textureIds[0] : -1;
    }

    public int getOutputWidth() {
        return this.framebufferWidth;
    }

    public int getOutputHeight() {
        return this.framebufferHeight;
    }
}
