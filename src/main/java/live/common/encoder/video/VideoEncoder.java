/*
 * Builds the H.264 MediaCodec for the AbstractNormalEncoder base. It takes the shared format from
 * VideoSurfaceEncoder.createFormat (16-aligned size, bitrate, fps, key-frame interval) and adds a
 * flexible YUV 4:2:0 color format for byte-buffer input. On any failure it logs, releases a
 * half-made codec and returns null.
 */
package live.common.encoder.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import live.DYLog;
import live.common.configuration.VideoConfiguration;
import live.common.encoder.AbstractNormalEncoder;
import live.common.media.MediaType;

/**
 * H.264 encoder fed with YUV buffers through offer.
 */
public class VideoEncoder extends AbstractNormalEncoder {
    private static final String TAG = "VideoEncoder";
    protected VideoConfiguration configuration;

    public VideoEncoder(VideoConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.VIDEO;
    }

    @Override
    public MediaCodec createCodec() {
        MediaCodec codec = null;
        try {
            MediaFormat format = VideoSurfaceEncoder.createFormat(configuration);
            // Flexible YUV lets the codec choose its own 4:2:0 buffer layout, so whoever fills the
            // input buffers must follow the layout the codec reports.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            codec = MediaCodec.createEncoderByType(configuration.getMime());
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "createCodec", e);
            if (codec != null) {
                codec.release();
                codec = null;
            }
        }
        return codec;
    }
}
