package live.gles.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.GlFilter;

/**
 * Last step of the preview: draws the video-sized texture onto the view, cropped at the centre so
 * it fills the view without distortion.
 */
public class CropFilter extends GlFilter {
    @Override
    public void init(int width, int height, EncodeState state, VideoConfiguration videoConfig) {
        super.init(width, height, state, videoConfig);
        if (configuration != null) {
            setTextureCoordinates(AspectFillFilter.centerCropCoords(configuration.getWidth(), configuration.getHeight(), width, height));
        }
    }

    @Override
    public int process(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        if (frameWidth > 0 && frameHeight > 0) {
            GLES20.glViewport(0, 0, frameWidth, frameHeight);
        }
        return super.process(textureId, vertexBuffer, texCoordBuffer);
    }
}
