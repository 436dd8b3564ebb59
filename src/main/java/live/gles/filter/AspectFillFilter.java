package live.gles.filter;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.OffscreenGlFilter;

/**
 * Scales the preview texture to the video size, cropping at the centre to keep its aspect ratio.
 */
public class AspectFillFilter extends OffscreenGlFilter {

    /**
     * Texture coordinates that crop a srcWidth x srcHeight texture to the aspect of dstWidth x
     * dstHeight. For example 1280x720 into 720x1280 keeps s from 0.342 to 0.658.
     */
    public static float[] centerCropCoords(float srcWidth, float srcHeight, float dstWidth, float dstHeight) {
        float[] coords = TEXTURE_COORDS.clone();
        if (srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0) {
            return coords;
        }
        float srcRatio = srcWidth / srcHeight;
        float dstRatio = dstWidth / dstHeight;
        if (srcRatio > dstRatio) {
            float inset = (1.0f - dstRatio / srcRatio) / 2.0f;
            for (int i = 0; i < coords.length; i += 2) {
                coords[i] = coords[i] == 0.0f ? inset : 1.0f - inset;
            }
        } else if (srcRatio < dstRatio) {
            float inset = (1.0f - srcRatio / dstRatio) / 2.0f;
            for (int i = 1; i < coords.length; i += 2) {
                coords[i] = coords[i] == 0.0f ? inset : 1.0f - inset;
            }
        }
        return coords;
    }

    @Override
    public void init(int width, int height, EncodeState state, VideoConfiguration videoConfig) {
        super.init(width, height, state, videoConfig);
        int outWidth = configuration != null ? configuration.getWidth() : width;
        int outHeight = configuration != null ? configuration.getHeight() : height;
        if (state != null) {
            setTextureCoordinates(centerCropCoords(state.getHeight(), state.getBitrate(), outWidth, outHeight));
        }
        createFramebuffer(outWidth, outHeight);
    }
}
