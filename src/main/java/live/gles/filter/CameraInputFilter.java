package live.gles.filter;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;

/**
 * First step of the camera chain: turns the camera's OES texture into a 2D texture of the
 * preview size (the state's height and bitrate hold the preview width and height).
 */
public class CameraInputFilter extends OesTransformFilter {
    @Override
    public void init(int width, int height, EncodeState state, VideoConfiguration videoConfig) {
        frameWidth = width;
        frameHeight = height;
        encodeState = state;
        if (videoConfig != null) {
            configuration = videoConfig;
        }
        if (state != null) {
            createFramebuffer(state.getHeight(), state.getBitrate());
        }
    }
}
