/*
 * Sizes and builds microphone AudioRecord instances from an AudioConfiguration, and checks whether
 * recording works. calcMinBufferSize asks the platform for the minimum buffer for the configured
 * rate, encoding and mono or stereo layout. getBufferSize raises that value to at least
 * MIN_BUFFER_SIZE, and createAudioRecord allocates twice the result. canRecord chains these steps:
 * it builds a record, starts it, reads one minimum-sized chunk and releases the record.
 */
package live.utils;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import live.common.configuration.AudioConfiguration;

public class AudioUtils {
    /**
     * Lower bound in bytes that getBufferSize applies to the platform minimum.
     */
    private static final int MIN_BUFFER_SIZE = 4096;

    // Maps an AudioFormat channel configuration to a channel count; unknown values are returned unchanged
    public static int toChannelCount(int channelConfig) {
        int count = channelConfig;
        switch(channelConfig) {
            case AudioFormat.CHANNEL_IN_DEFAULT:
            case AudioFormat.CHANNEL_CONFIGURATION_MONO:
            case AudioFormat.CHANNEL_IN_MONO:
                count = 1;
                break;
            case AudioFormat.CHANNEL_CONFIGURATION_STEREO:
            case AudioFormat.CHANNEL_IN_STEREO:
                count = 2;
        }

        return count;
    }

    /**
     * Returns false only when the trial read returns a negative value. A failure in startRecording
     * is printed and the read still runs, so the read's result decides the outcome.
     */
    public static boolean canRecord(AudioConfiguration configuration) {
        boolean result = true;
        int bufferSize = calcMinBufferSize(configuration);
        byte[] data = new byte[bufferSize];
        AudioRecord record = createAudioRecord(configuration);

        try {
            record.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }

        int read = record.read(data, 0, bufferSize);
        if(read < 0) {
            result = false;
        }

        try {
            // Release is attempted whether the read succeeded or not, so the record is freed on
            // both outcomes.
            record.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int calcMinBufferSize(AudioConfiguration configuration) {
        int sampleRate = configuration.getSampleRate();
        int encoding = configuration.getAudioEncoding();
        // Any channel count other than 2 is treated as mono.
        return AudioRecord.getMinBufferSize(sampleRate, configuration.getChannelCount() == 2?AudioFormat.CHANNEL_IN_STEREO:AudioFormat.CHANNEL_IN_MONO, encoding);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static AudioRecord createAudioRecord(AudioConfiguration configuration) {
        int sampleRate = configuration.getSampleRate();
        int encoding = configuration.getAudioEncoding();
        int channelConfig = configuration.getChannelCount() == 2?AudioFormat.CHANNEL_IN_STEREO:AudioFormat.CHANNEL_IN_MONO;
        int bufferSize = getBufferSize(configuration);
        // The buffer is twice the larger of the minimum and 4096, e.g. a minimum of 3528 gives 8192.
        return new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, encoding, bufferSize * 2);
    }

    public static int getBufferSize(AudioConfiguration configuration) {
        int bufferSize = calcMinBufferSize(configuration);
        // The value never falls below 4096, so a platform minimum of 2048 still yields 4096 bytes.
        return Math.max(bufferSize, MIN_BUFFER_SIZE);
    }
}
