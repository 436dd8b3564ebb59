/*
 * Extends the one-texture draw with a private framebuffer that has an RGBA texture attached, so
 * each filter's output becomes the next filter's input texture. createFramebuffer must run on the
 * GL thread before process renders offscreen; until then, and after a zero size, process falls
 * back to drawing into whatever target is bound. Each offscreen draw sets the viewport to the
 * framebuffer size, clears it, draws, and returns the attached texture id. destroy frees the
 * framebuffer through onDestroy.
 */
package live.gles;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A GlFilter that draws into its own framebuffer texture once createFramebuffer has run;
 * process then returns that texture, so filters chain.
 */
public class OffscreenGlFilter extends GlFilter {
    /**
     * One-element arrays as the glGen calls require; null means no framebuffer exists.
     */
    protected int[] framebufferIds;
    protected int[] textureIds;
    protected int framebufferWidth;
    protected int framebufferHeight;

    public OffscreenGlFilter() {
        super();
    }

    public OffscreenGlFilter(String vertexShaderSource, String fragmentShaderSource) {
        super(vertexShaderSource, fragmentShaderSource);
    }

    /** (Re)creates the framebuffer and its RGBA texture; a size of 0 leaves none. */
    public void createFramebuffer(int width, int height) {
        // Calling it again with the same size is a no-op, so repeated init calls do not reallocate
        // the texture every time.
        if (framebufferIds != null && width == framebufferWidth && height == framebufferHeight) {
            return;
        }
        // The old objects are freed before the size check, so a size of 0 or less leaves no
        // framebuffer at all.
        deleteFramebuffer();
        if (width <= 0 || height <= 0) {
            return;
        }
        framebufferWidth = width;
        framebufferHeight = height;
        framebufferIds = new int[1];
        textureIds = new int[1];
        GLES20.glGenFramebuffers(1, framebufferIds, 0);
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // Null pixel data allocates texture storage of width x height without uploading any
        // pixels.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // Clamping keeps border samples, such as blur taps past the edge, from wrapping to the
        // opposite side.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureIds[0], 0);
        // Unbinding both objects means the next draw does not land in this framebuffer by
        // accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    protected void deleteFramebuffer() {
        if (textureIds != null) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            textureIds = null;
        }
        if (framebufferIds != null) {
            GLES20.glDeleteFramebuffers(1, framebufferIds, 0);
            framebufferIds = null;
        }
        // Zeroed sizes make the next createFramebuffer call rebuild the framebuffer even when the
        // size matches.
        framebufferWidth = 0;
        framebufferHeight = 0;
    }

    @Override
    public int process(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        if (framebufferIds == null) {
            return super.process(textureId, vertexBuffer, texCoordBuffer);
        }
        if (!initialized || !enabled || textureId == -1 || isDrawSkipped()) {
            return textureId;
        }
        // The viewport is not restored afterwards, so a step that draws to the screen has to set
        // its own.
        GLES20.glViewport(0, 0, framebufferWidth, framebufferHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
        // Clearing to transparent black removes the previous frame's content before the quad is
        // drawn.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        draw(textureId, vertexBuffer, texCoordBuffer);
        // Rebinds the default framebuffer 0 rather than whatever was bound before.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return textureIds[0];
    }

    public int getOutputTexture() {
        // Returns -1 when no framebuffer exists, the same value process treats as no input.
        return textureIds != null ? textureIds[0] : -1;
    }

    public int getFramebufferId() {
        return framebufferIds != null ? framebufferIds[0] : 0;
    }

    public int getWidth() {
        return framebufferWidth;
    }

    public int getHeight() {
        return framebufferHeight;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteFramebuffer();
    }
}
