/*
 * Keeps a rolling window of the most recent raw PCM chunks in memory and, on request, encodes that
 * window into an MPEG-4 audio file on a background thread. appendChunk copies each incoming chunk
 * into a list capped at about 30 seconds of audio. startWriting sets the writing flag, which makes
 * appendChunk ignore new input, and then starts EncodeMuxThread. The thread drains the shared list
 * into AudioEncoder, whose callbacks create the MediaMuxer on the first format change and write
 * each encoded sample; at the end the thread closes the muxer, reports the path and clears
 * writing.
 */
package live.voip;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import live.common.configuration.AudioConfiguration;
import live.common.encoder.IEncoderListener;
import live.common.encoder.audio.AudioEncoder;
import live.common.media.MediaType;

public class AudioClipRecorder {
    private static final int MAX_BUFFER_SECONDS = 30;
    private int sampleRate;
    private int bitsPerSample;
    private int channels;

    private ArrayList<byte[]> pendingChunks;
    /**
     * Chunk cap. It stays zero until the first appendChunk derives it from that chunk's size.
     */
    private int maxBufferedChunks;
    private EncodeMuxThread encodeThread;
    /**
     * True from startWriting until the encode thread finishes. While it is true, appendChunk drops
     * incoming data so the snapshot being encoded does not change.
     */
    private boolean writing;
    private  VideoRomance.ReportCallback callback;
    /**
     * 缓存音频数据，超出上限时丢弃最早的数据
     * @param _sampleRate 采样率
     * @param sampleSize 采样位数
     * @param _channels 通道
     */
    public AudioClipRecorder( int _sampleRate, int sampleSize, int _channels) {
        sampleRate = _sampleRate;
        bitsPerSample = sampleSize;
        channels = _channels;

        maxBufferedChunks = 0;
        writing = false;
        pendingChunks = new ArrayList<>();
    }
    //缓存最近30秒的音频数据
    public synchronized void appendChunk(ByteBuffer buffer , int dataSize) {
        if (writing || buffer == null || buffer.remaining() < dataSize) {
            return;
        }

        if (maxBufferedChunks <= 0) {
            // The number of bytes in 30 seconds divided by the chunk size, computed once. At 44100
            // Hz, 16 bits, mono and 2048-byte chunks: 44100*30*16/8*1 = 2646000, and 2646000/2048
            // = 1291 chunks. Later chunks of another size still use this count.
            maxBufferedChunks = sampleRate * MAX_BUFFER_SECONDS * bitsPerSample / 8 * channels / dataSize;
        }

        if (pendingChunks.size() >= maxBufferedChunks) {
            // Drops the oldest chunk so the list stays at the cap and always holds the newest
            // audio.
            pendingChunks.remove(0);
        }

        byte[] data = new byte[dataSize];
        // Copies dataSize bytes from the buffer's position. clear then resets position and limit
        // so the caller can refill the buffer.
        buffer.get(data);
        buffer.clear();
        pendingChunks.add(data);
    }
    /**
     * 开始录音
     * @param outFilePath 文件路径
     * @param _callback 记录回调函数
     */
    public synchronized void startWriting(String outFilePath, VideoRomance.ReportCallback _callback) {
        // Only one encode thread may run at a time. A second request reports an error and leaves
        // the running recording untouched.
        if (encodeThread != null && encodeThread.isAlive()) {
            if (_callback != null) {
                _callback.onError("error state being writing");
            }
            return;
        }

        writing = true;
        // The callback is replaced on each start, and both the thread and notifyFinished read it.
        callback = _callback;
        //开启编码线程
        encodeThread = new EncodeMuxThread(sampleRate, bitsPerSample, channels, outFilePath);
        encodeThread.start();
    }

    public synchronized void clearBuffer() {
        if (encodeThread == null || !encodeThread.isAlive()) {
            // The encode thread drains this same list, so the list is cleared only when no thread
            // is running.
            pendingChunks.clear();
        }
    }
    /**音频编码线程，编码音频*/
    private class EncodeMuxThread extends Thread implements IEncoderListener {

        private int sampleRate;
        private int bitsPerSample;
        private int channels;

        private AudioEncoder encoder;

        private boolean muxing;
        private int audioTrackIndex;
        private MediaMuxer muxer;

        private String outputPath;

        public EncodeMuxThread(int _sampleRate, int _sampleSize, int _channels, String outFilePath) {
            sampleRate = _sampleRate;
            bitsPerSample = _sampleSize;
            channels = _channels;

            muxing = false;
            audioTrackIndex = -1;

            outputPath = outFilePath;
        }

        public void run() {
            AudioConfiguration.Builder configBuilder = new AudioConfiguration.Builder();
            configBuilder.setSampleRate(sampleRate).setChannelCount(channels);
            AudioConfiguration configuration = configBuilder.build();

            encoder = new AudioEncoder(configuration);
            encoder.setListener(this);
            encoder.prepare();
            encoder.start2();

            int totalRawSize = 0;
            while (pendingChunks.size() > 0) {
                byte[] chunk = pendingChunks.remove(0);
                totalRawSize += chunk.length;
                // Timestamp in microseconds for the end of this chunk, from the bytes consumed so
                // far divided by bytes per second. At 44100 Hz, 16 bits and mono the rate is 88200
                // bytes/s, so a first 2048-byte chunk gets 2048*1000000/88200 = 23219 µs.
                long pts = totalRawSize * 1000000L / (sampleRate * bitsPerSample / 8 * channels); //计算时间
                encoder.offerWithTimestamp(chunk, 0, chunk.length, pts, false);
            }
            encoder.stop();
            encoder.release();
            encoder = null;

            // The muxer exists only if the encoder reported an output format. Only then is the
            // file finished and onComplete sent.
            if (muxer != null) {
                muxer.stop();
                muxer.release();
                muxer = null;
                muxing = false;
                notifyFinished(outputPath);
            }
            // Lets appendChunk accept new input again.
            writing = false;
        }

        @Override
        public void onEncoderStopped(MediaType mediatype) {
            // Stops further writes to the muxer once the encoder signals it has stopped.
            muxing = false;
        }
        /**记录音频文件的相关信息*/
        @Override
        public void onFormatChanged(MediaType mediatype, MediaFormat mediaformat) {
            try {
                File file = new File(outputPath);
                if (file.exists()) {
                    // Any file already at the path is deleted before the muxer creates a fresh
                    // one.
                    file.delete();
                }
                muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                // Every writeSampleData call needs the index returned by addTrack. The muxer must
                // be started after the track is added and before any sample is written.
                audioTrackIndex = muxer.addTrack(mediaformat);
                muxer.start();

                muxing = true;
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError("io exception");
                }
                muxing = false;
                // On failure muxing stays off and muxer stays null, so encoded data is discarded
                // and run skips finishing the file.
                muxer = null;
            }
        }
        /**混合数据*/
        @Override
        public void onEncodedData(MediaType mediatype, ByteBuffer bytebuffer, MediaCodec.BufferInfo bufferinfo) {
            if (muxing && muxer != null) {
                muxer.writeSampleData(audioTrackIndex, bytebuffer, bufferinfo);
            }
        }

        @Override
        public void onError(MediaType mediatype, Exception exception) {
            if (callback != null) {
                callback.onError("mediacodec error");
            }
        }
    }

    private synchronized void notifyFinished(String path) {
        if (callback != null) {
            callback.onComplete(path);
        }
    }
}
