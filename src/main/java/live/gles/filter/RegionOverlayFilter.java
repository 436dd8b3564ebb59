/*
 * Draws the incoming frame into a framebuffer of the video size and then alpha-blends a bitmap
 * over one rectangle of it. setOverlay and clearRegion only record the new region and raise
 * regionChanged; the texture is deleted and rebuilt in onPostDraw, on the thread that draws, so
 * the setters touch no GL state. The region quad reuses the filter's own program, attributes and
 * sampler uniform. onDestroy frees the texture but keeps the region, so the texture is uploaded
 * again on the next draw.
 */
package live.gles.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import live.bean.MappingRect;
import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.OffscreenGlFilter;
import live.gles.utils.GlUtils;

/**
 * Draws the frame, then blends a mapped image (lyrics and the like) over the rectangle given by a
 * MappingRect, whose x/y are the centre and width/height the size, in fractions of the output.
 */
public class RegionOverlayFilter extends OffscreenGlFilter {
    /**
     * Null means no overlay; its bitmap is read only when the texture is rebuilt.
     */
    private MappingRect region;
    private boolean regionChanged;
    /**
     * GL name of the uploaded region bitmap, or NO_TEXTURE when none is uploaded.
     */
    private int regionTexture = GlUtils.NO_TEXTURE;
    private FloatBuffer regionVertices;
    /**
     * Matches the vertex order below: the two bottom vertices take t = 1 and the top ones t = 0,
     * and since the bitmap's first row is uploaded at t = 0 it shows upright.
     */
    private final FloatBuffer regionTexCoords = toBuffer(new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f});

    @Override
    public void init(int width, int height, EncodeState state, VideoConfiguration videoConfig) {
        super.init(width, height, state, videoConfig);
        if (configuration != null) {
            createFramebuffer(configuration.getWidth(), configuration.getHeight());
        }
    }

    /** Clip-space quad of the region, e.g. centre (0.5, 0.5) size 0.5 x 0.2 gives x -0.5..0.5, y -0.2..0.2. */
    static float[] regionVertices(MappingRect rect) {
        // x and y are measured from the top-left in 0..1; x maps to -1..1 directly, while y is
        // flipped because clip space grows upward.
        float left = (rect.x - rect.width / 2f) * 2f - 1f;
        float right = (rect.x + rect.width / 2f) * 2f - 1f;
        float top = 1f - (rect.y - rect.height / 2f) * 2f;
        float bottom = 1f - (rect.y + rect.height / 2f) * 2f;
        // Bottom-left, bottom-right, top-left, top-right, the order GL_TRIANGLE_STRIP needs to
        // fill the rectangle with two triangles.
        return new float[]{left, bottom, right, bottom, left, top, right, top};
    }

    public void setOverlay(MappingRect rect) {
        region = rect;
        regionChanged = true;
        if (rect != null) {
            // A null rect keeps the old vertices, but they are never drawn while region is null.
            regionVertices = toBuffer(regionVertices(rect));
        }
    }

    public void clearRegion() {
        region = null;
        regionChanged = true;
    }

    @Override
    protected void onPostDraw() {
        super.onPostDraw();
        // Rebuilding at most once per draw means several setOverlay calls between frames cost one
        // upload.
        if (regionChanged) {
            GlUtils.deleteTexture(regionTexture);
            regionTexture = region != null ? GlUtils.updateTexture(region.bitmap, GlUtils.NO_TEXTURE, false) : GlUtils.NO_TEXTURE;
            regionChanged = false;
        }
        if (region == null || regionTexture == GlUtils.NO_TEXTURE) {
            return;
        }
        bindVertexAttrib(positionAttrib, regionVertices);
        bindVertexAttrib(texCoordAttrib, regionTexCoords);
        // Blending uses the bitmap's alpha so transparent pixels leave the frame visible; it is
        // switched off again so later draws are not blended.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, regionTexture);
        GLES20.glUniform1i(textureUniform, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlUtils.deleteTexture(regionTexture);
        regionTexture = GlUtils.NO_TEXTURE;
        // A kept region is marked changed so a new texture is uploaded after the GL objects are
        // recreated.
        regionChanged = region != null;
    }
}
