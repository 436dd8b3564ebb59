package live.gles.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import live.gles.GlFilter;

/**
 * Draws the frame onto the encoder's input surface at the video size; setEnabled(true) mirrors
 * it horizontally.
 */
public class CameraFilter extends GlFilter {
    public static final float[] MIRRORED_COORDS = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};

    @Override
    public void setEnabled(boolean mirror) {
        setTextureCoordinates(mirror ? MIRRORED_COORDS : TEXTURE_COORDS);
    }

    @Override
    public int process(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        if (configuration != null) {
            GLES20.glViewport(0, 0, configuration.getWidth(), configuration.getHeight());
        }
        return super.process(textureId, vertexBuffer, texCoordBuffer);
    }
}
