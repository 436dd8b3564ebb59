package live.gles.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import live.gles.GlFilter;

/** Draws the finished frame onto the encoder's input surface at the video size. */
public class OutputFilter extends GlFilter {
    @Override
    public int process(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        if (configuration != null) {
            GLES20.glViewport(0, 0, configuration.getWidth(), configuration.getHeight());
        }
        return super.process(textureId, vertexBuffer, texCoordBuffer);
    }
}
