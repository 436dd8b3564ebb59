package live.gles.filter;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.OffscreenGlFilter;

/**
 * Copies the video-sized frame for the encoder; setEnabled(true) mirrors it horizontally.
 */
public class OverlayFilter extends OffscreenGlFilter {
    private boolean mirrored;

    @Override
    public void init(int width, int height, EncodeState state, VideoConfiguration videoConfig) {
        super.init(width, height, state, videoConfig);
        if (configuration != null) {
            createFramebuffer(configuration.getWidth(), configuration.getHeight());
        }
    }

    /** Mirrors (true) or un-mirrors the output. */
    @Override
    public void setEnabled(boolean mirror) {
        mirrored = mirror;
        setTextureCoordinates(mirror ? CameraFilter.MIRRORED_COORDS : TEXTURE_COORDS);
    }

    public boolean isMirrored() {
        return mirrored;
    }
}
