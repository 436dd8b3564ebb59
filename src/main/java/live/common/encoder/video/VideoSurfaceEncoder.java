/*
 * H.264 encoder fed through an input Surface on top of AbstractSurfaceEncoder, and the owner of
 * the format that VideoEncoder shares. createCodec adds the surface color format to createFormat's
 * settings. reconfigure tears down the codec and rebuilds it for a new configuration, and
 * requestSyncFrame asks a running codec for a key frame. Both rely on the base class's state and
 * codec fields and on its prepare, start2, stop and release.
 */
package live.common.encoder.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;

import live.DYLog;
import live.common.configuration.VideoConfiguration;
import live.common.encoder.AbstractSurfaceEncoder;
import live.common.media.MediaType;

/**
 * H.264 encoder whose input is a Surface drawn with GL.
 */
public class VideoSurfaceEncoder extends AbstractSurfaceEncoder {
    private static final String TAG = "VideoSurfaceEncoder";
    protected VideoConfiguration configuration;
    /** Whether the encoder was created to replace one that was reset (kept for the subclasses). */
    protected final boolean isReset;

    public VideoSurfaceEncoder(VideoConfiguration configuration) {
        this(configuration, false);
    }

    public VideoSurfaceEncoder(VideoConfiguration configuration, boolean isReset) {
        this.configuration = configuration;
        this.isReset = isReset;
    }

    static MediaFormat createFormat(VideoConfiguration configuration) {
        MediaFormat format = MediaFormat.createVideoFormat(configuration.getMime(),
                VideoConfiguration.align(configuration.getWidth()), VideoConfiguration.align(configuration.getHeight()));
        format.setInteger(MediaFormat.KEY_BIT_RATE, configuration.getBitrate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, configuration.getFps());
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, configuration.getIFrameInterval());
        return format;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.VIDEO;
    }

    @Override
    public MediaCodec createCodec() {
        MediaCodec codec = null;
        try {
            MediaFormat format = createFormat(configuration);
            // COLOR_FormatSurface makes the codec take its frames from an input Surface instead of
            // byte buffers.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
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

    /** Rebuilds the codec with a new configuration; a started encoder is started again. */
    public int reconfigure(VideoConfiguration newConfiguration) {
        // Whether the encoder was started is captured before the teardown, because stop and
        // release change state.
        boolean wasStarted = state == STATE_STARTED;
        // Any encoder past idle is stopped and released first, so prepare builds a fresh codec
        // from the new configuration.
        if (state != STATE_IDLE) {
            stop();
            release();
        }
        configuration = newConfiguration;
        // A nonzero prepare result is returned as is and the encoder is not started. An encoder
        // that was prepared but not started comes back prepared only.
        int ret = prepare();
        if (ret == 0 && wasStarted) {
            ret = start2();
        }
        return ret;
    }

    /** Asks the codec for a key frame as soon as possible. */
    public void requestSyncFrame() {
        // Outside the started state the request is dropped, not queued.
        if (codec != null && state == STATE_STARTED) {
            Bundle params = new Bundle();
            // The value 0 is what the platform expects for this key; the request is carried by the
            // key itself.
            params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            try {
                codec.setParameters(params);
            } catch (Exception e) {
                // A failed request is only logged, and encoding continues without the forced key
                // frame.
                DYLog.infoWithException(TAG, "requestSyncFrame", e);
            }
        }
    }

    public VideoConfiguration getConfiguration() {
        return configuration;
    }
}
