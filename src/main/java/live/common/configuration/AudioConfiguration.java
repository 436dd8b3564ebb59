/*
 * Immutable audio settings built with a Builder in which every field starts at a default.
 * createDefault therefore gives 44100 Hz mono 16-bit PCM at 131072 bps with the AAC MIME type. The
 * Builder has no MIME setter, so mime always equals DEFAULT_MIME. AudioEncoder reads the sample
 * rate, channel count, bitrate and MIME type to build its MediaFormat.
 */
package live.common.configuration;

import android.media.AudioFormat;

/**
 * Audio capture and encode settings.
 */
public class AudioConfiguration {
    public static final int DEFAULT_SAMPLE_RATE = 44100;
    /**
     * 128 * 1024 = 131072 bits per second, passed to the codec as KEY_BIT_RATE.
     */
    public static final int DEFAULT_BITRATE = 128 * 1024;
    public static final int DEFAULT_CHANNEL_COUNT = 1;
    public static final String DEFAULT_MIME = "audio/mp4a-latm";

    private final int sampleRate;
    private final int bitrate;
    private final int channelCount;
    /**
     * An AudioFormat encoding constant, 16-bit PCM unless set otherwise.
     */
    private final int audioEncoding;
    private final String mime;

    /**
     * Copies the builder's values, so later changes to the builder do not affect a built
     * configuration.
     */
    private AudioConfiguration(Builder builder) {
        sampleRate = builder.sampleRate;
        bitrate = builder.bitrate;
        channelCount = builder.channelCount;
        audioEncoding = builder.audioEncoding;
        mime = builder.mime;
    }

    public static AudioConfiguration createDefault() {
        return new Builder().build();
    }

    public int getSampleRate() { return sampleRate; }
    public int getBitrate() { return bitrate; }
    public int getChannelCount() { return channelCount; }
    public int getAudioEncoding() { return audioEncoding; }
    public String getMime() { return mime; }

    public static class Builder {
        private int sampleRate = DEFAULT_SAMPLE_RATE;
        private int bitrate = DEFAULT_BITRATE;
        private int channelCount = DEFAULT_CHANNEL_COUNT;
        private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        private String mime = DEFAULT_MIME;

        /**
         * Setters store values as given, without any range checks.
         */
        public Builder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public Builder setAudioEncoding(int audioEncoding) {
            this.audioEncoding = audioEncoding;
            return this;
        }

        /**
         * Each call creates a new configuration, so one builder can produce several.
         */
        public AudioConfiguration build() {
            return new AudioConfiguration(this);
        }
    }
}
