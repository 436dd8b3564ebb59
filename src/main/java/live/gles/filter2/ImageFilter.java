/*
 * Base for colour filters that draw into an offscreen framebuffer and sample up to two extra
 * lookup textures besides the input frame. Subclasses fill textureIds; onInitialized finds the two
 * sampler uniforms, and each onPreDraw binds textureIds[0] to unit 3 and textureIds[1] to unit 4,
 * skipping entries that are -1 or absent. Units 3 and 4 keep the extra textures away from unit 0.
 * onDestroy deletes every id in the array and drops it.
 */
package live.gles.filter2;

import android.opengl.GLES20;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.OffscreenGlFilter;

/**
 * Base of the colour filters: draws into a preview-sized framebuffer and binds up to two lookup
 * textures (textureIds, filled by subclasses; -1 or missing entries are skipped) to
 * inputImageTexture2 and inputImageTexture3 on units 3 and 4.
 */
public class ImageFilter extends OffscreenGlFilter {
    /**
     * Owned by this filter once set: all ids are deleted in onDestroy.
     */
    protected int[] textureIds;
    private int texture2Location;
    private int texture3Location;

    public ImageFilter() {
    }

    public ImageFilter(String vertexShaderSource, String fragmentShaderSource) {
        super(vertexShaderSource, fragmentShaderSource);
    }

    @Override
    public void init(int width, int height, EncodeState state, VideoConfiguration videoConfiguration) {
        super.init(width, height, state, videoConfiguration);
        if (state != null) {
            createFramebuffer(state.getHeight(), state.getBitrate());
        }
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        texture2Location = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        texture3Location = GLES20.glGetUniformLocation(program, "inputImageTexture3");
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        // A null array binds nothing, so the shader's extra samplers read whatever is on those
        // units.
        if (textureIds != null) {
            if (textureIds.length >= 1 && textureIds[0] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
                GLES20.glUniform1i(texture2Location, 3);
            }
            if (textureIds.length >= 2 && textureIds[1] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
                GLES20.glUniform1i(texture3Location, 4);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textureIds != null && textureIds.length > 0) {
            // Deletes the whole array in one call; a -1 entry is passed to glDeleteTextures along
            // with the rest.
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds = null;
        }
    }
}
