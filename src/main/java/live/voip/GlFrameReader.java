package live.voip;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import live.gles.OffscreenGlFilter;

/**
 * Reads a texture back from GL as RGBA bytes (rows bottom-up, stride width * 4), scaled to the output size (0 keeps the texture
 * size). Used to hand the local picture to the co-streaming SDK.
 */
public class GlFrameReader {
    private final int outputWidth;
    private final int outputHeight;
    private OffscreenGlFilter copyFilter;
    private ByteBuffer rgba;

    public GlFrameReader(int textureWidth, int textureHeight, int outputWidth, int outputHeight) {
        this.outputWidth = (outputWidth > 0 ? outputWidth : textureWidth) & ~1;
        this.outputHeight = (outputHeight > 0 ? outputHeight : textureHeight) & ~1;
    }

    /** True when the current GL context is OpenGL ES 3 or later. */
    public static boolean isGles3Supported() {
        String version = GLES20.glGetString(GLES20.GL_VERSION);
        return version != null && version.matches(".*OpenGL ES [3-9].*");
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /** The frame as RGBA, or null when the size is empty. */
    public byte[] readPixels(int textureId) {
        if (outputWidth <= 0 || outputHeight <= 0) {
            return null;
        }
        if (copyFilter == null) {
            copyFilter = new OffscreenGlFilter();
            copyFilter.prepare();
            copyFilter.createFramebuffer(outputWidth, outputHeight);
            rgba = ByteBuffer.allocateDirect(outputWidth * outputHeight * 4).order(ByteOrder.nativeOrder());
        }
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        copyFilter.process(textureId, null, null);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, copyFilter.getFramebufferId());
        rgba.clear();
        GLES20.glReadPixels(0, 0, outputWidth, outputHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        byte[] pixels = new byte[outputWidth * outputHeight * 4];
        rgba.position(0);
        rgba.get(pixels);
        return pixels;
    }

    public void release() {
        if (copyFilter != null) {
            copyFilter.destroy();
            copyFilter = null;
        }
    }
}
