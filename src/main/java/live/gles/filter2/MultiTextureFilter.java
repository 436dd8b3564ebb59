/*
 * Base for filters that sample up to three extra 2D textures alongside the main input.
 * onInitialized looks up the inputImageTexture2, inputImageTexture3 and inputImageTexture4
 * uniforms in the linked program. Subclasses then fill textureIds5 with texture ids, and each draw
 * binds every loaded id to its sampler. onDestroy deletes those textures and clears the array, so
 * calls run in the order init, onInitialized, draws, then onDestroy.
 */
package live.gles.filter2;

import android.opengl.GLES20;

import java.util.Arrays;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.OffscreenGlFilter;

public class MultiTextureFilter extends OffscreenGlFilter {

    /**
     * These hold uniform locations, which are -1 when the shader lacks that sampler; for example,
     * Lomo has no inputImageTexture4. GL ignores glUniform1i on location -1.
     */
    private int texture2Handle;
    private int texture3Handle;
    private int texture4Handle;

    /**
     * Subclasses write this after super.onInitialized. The entry at index i feeds the sampler
     * named inputImageTexture(i+2).
     */
    public int[] textureIds5 = null;

    public MultiTextureFilter() {

    }

    public MultiTextureFilter(String vertexShaderSource, String fragmentShaderSource) {
        super(vertexShaderSource, fragmentShaderSource);
    }

    @Override
    public void init(int width, int height, EncodeState state, VideoConfiguration videoConfiguration) {
        super.init(width, height, state, videoConfiguration);
        if (state != null) {
            // createFramebuffer receives the state's getHeight and getBitrate values. A null state
            // skips the call.
            createFramebuffer(state.getHeight(), state.getBitrate());
        }
    }


    @Override
    public void onInitialized() {
        super.onInitialized();
        texture2Handle = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        texture3Handle = GLES20.glGetUniformLocation(program, "inputImageTexture3");
        texture4Handle = GLES20.glGetUniformLocation(program, "inputImageTexture4");

        // An array that already exists is marked as not loaded, so onPreDraw skips every entry
        // until new ids are stored.
        if (textureIds5 != null && textureIds5.length > 0) {
            Arrays.fill(textureIds5, -1);
        }
    }

    // Extra lookup textures are bound to units 5..7; an id of -1 means not loaded.
    @Override
    protected void onPreDraw() {
        super.onPreDraw();

        if (textureIds5 != null) {
            // Each slot is checked against the array length, so a 1- or 2-element array binds only
            // those units.
            if (textureIds5.length >= 1 && textureIds5[0] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds5[0]);
                GLES20.glUniform1i(texture2Handle, 5);
            }

            if (textureIds5.length >= 2 && textureIds5[1] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds5[1]);
                GLES20.glUniform1i(texture3Handle, 6);
            }

            if (textureIds5.length >= 3 && textureIds5[2] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds5[2]);
                GLES20.glUniform1i(texture4Handle, 7);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textureIds5 != null && textureIds5.length > 0) {
            // All entries are passed for deletion. The field is set to null afterwards, so a
            // second onDestroy deletes nothing.
            GLES20.glDeleteTextures(textureIds5.length, textureIds5, 0);
            textureIds5 = null;
        }
    }
}
