/*
 * Builds the AAC MediaCodec for the AbstractNormalEncoder base from an AudioConfiguration. The
 * MIME type, sample rate and channel count make the format, and then the AAC-LC profile, the
 * bitrate and a maximum input buffer size are added. Any failure while creating or configuring the
 * codec is logged and returns null. A codec that was already created is released first.
 */
package live.common.encoder.audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import live.DYLog;
import live.common.configuration.AudioConfiguration;
import live.common.encoder.AbstractNormalEncoder;
import live.common.media.MediaType;

/**
 * AAC-LC encoder fed with PCM through offer.
 */
public class AudioEncoder extends AbstractNormalEncoder {
    private static final String TAG = "AudioEncoder";
    protected AudioConfiguration configuration;

    public AudioEncoder(AudioConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.AUDIO;
    }

    @Override
    public MediaCodec createCodec() {
        MediaCodec codec = null;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(configuration.getMime(),
                    configuration.getSampleRate(), configuration.getChannelCount());
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, configuration.getBitrate());
            // 16384 bytes per input buffer hold about 186 ms of 44100 Hz mono 16-bit PCM (16384 /
            // 88200 bytes per second).
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * 1024);
            codec = MediaCodec.createEncoderByType(configuration.getMime());
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "createCodec", e);
            // A codec that was created but failed to configure is released so it does not stay
            // allocated.
            if (codec != null) {
                codec.release();
                codec = null;
            }
        }
        return codec;
    }
}
