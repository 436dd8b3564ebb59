/*
 * Keeps a rolling window of remote I420 video frames and PCM audio chunks, and on startWriting
 * hands the whole window to a Writer thread. That thread encodes both streams with VideoEncoder
 * and AudioEncoder and muxes the result into an MP4. The add methods, startWriting, clearBuffers
 * and finish all lock the recorder. startWriting sets the writing flag, which makes the add
 * methods drop input until finish clears it, so the lists hold still while the Writer reads them.
 * The Writer is also the listener for both encoders: onFormatChanged adds the tracks and starts
 * the muxer, onEncodedData writes samples, and run releases everything, empties the buffers and
 * reports to the callback.
 */
package live.voip;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.tencent.av.sdk.AVVideoCtrl;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import live.common.configuration.AudioConfiguration;
import live.common.configuration.VideoConfiguration;
import live.common.encoder.IEncoderListener;
import live.common.encoder.audio.AudioEncoder;
import live.common.encoder.video.VideoEncoder;
import live.common.media.MediaType;

/**
 * Keeps the last 30 seconds of the remote party's I420 video frames and PCM audio, and on
 * startWriting encodes them to an MP4 file on a worker thread. The muxer starts once both track
 * formats are known. Like AudioClipRecorder, nothing is buffered while a write runs.
 */
public class VideoFileRecorder {
    private static final int MAX_BUFFER_SECONDS = 30;

    private final int sampleRate;
    private final int bitsPerSample;
    private final int channels;
    private final int width;
    private final int height;

    private final ArrayList<byte[]> audioChunks = new ArrayList<>();
    private final ArrayList<byte[]> videoFrames = new ArrayList<>();
    private final ArrayList<Long> videoTimes = new ArrayList<>();
    /**
     * Stays 0 until the first audio chunk arrives, then is sized once from that chunk's length.
     */
    private int maxAudioChunks;
    /**
     * -1 means no frame has been kept since the last clearBuffers; videoTimes are counted in ms
     * from this moment.
     */
    private long firstVideoTimeMs = -1;
    private boolean writing;
    private Thread writeThread;
    private VideoRomance.ReportCallback callback;

    public VideoFileRecorder(int sampleRate, int bitsPerSample, int channels, int width, int height) {
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.channels = channels;
        // Sizes are rounded down to even numbers for the half-size chroma planes, so 641 becomes
        // 640; addVideoFrame then accepts only frames of exactly the rounded size, which means
        // frames with an odd width or height are never kept.
        this.width = width & ~1;
        this.height = height & ~1;
    }

    public synchronized void addAudioData(ByteBuffer buffer, int dataSize) {
        if (writing || buffer == null || dataSize <= 0 || buffer.remaining() < dataSize) {
            return;
        }
        if (maxAudioChunks <= 0) {
            // The result is the number of chunks in 30 s; for example, 44100 Hz, 16 bits and 2
            // channels with 4096-byte chunks gives 5292000 / 4096 = 1291 chunks.
            maxAudioChunks = sampleRate * MAX_BUFFER_SECONDS * bitsPerSample / 8 * channels / dataSize;
        }
        if (audioChunks.size() >= maxAudioChunks) {
            // Drops the oldest chunk first, so the list never holds more than maxAudioChunks.
            audioChunks.remove(0);
        }
        byte[] data = new byte[dataSize];
        buffer.get(data);
        // buffer.get has advanced the caller's buffer, and clear then resets its position to 0 and
        // its limit to its capacity.
        buffer.clear();
        audioChunks.add(data);
    }

    /** Keeps frames of the recorder's size only; older than 30 s are dropped. */
    public synchronized void addVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame) {
        if (writing || frame == null || frame.data == null || frame.width != width || frame.height != height) {
            return;
        }
        int size = width * height * 3 / 2;
        if (frame.data.remaining() < size) {
            return;
        }
        long now = System.currentTimeMillis();
        if (firstVideoTimeMs < 0) {
            firstVideoTimeMs = now;
        }
        byte[] data = new byte[size];
        // Copying from a duplicate leaves frame.data's position untouched for other readers of the
        // same frame.
        frame.data.duplicate().get(data);
        videoFrames.add(data);
        videoTimes.add(now - firstVideoTimeMs);
        // Drops frames from the front while the gap between the oldest and newest frame exceeds
        // 30000 ms; with frames at 0, 33 and 30040 ms, the frame at 0 goes, and the gap of 30007
        // ms from 33 still exceeds the window, so that frame goes too.
        while (!videoTimes.isEmpty() && videoTimes.get(videoTimes.size() - 1) - videoTimes.get(0) > MAX_BUFFER_SECONDS * 1000L) {
            videoTimes.remove(0);
            videoFrames.remove(0);
        }
    }

    public synchronized void startWriting(String outFilePath, VideoRomance.ReportCallback reportCallback) {
        // A second call while a write thread is still alive only reports the error and leaves the
        // running write alone.
        if (writeThread != null && writeThread.isAlive()) {
            if (reportCallback != null) {
                reportCallback.onError("error state being writing");
            }
            return;
        }
        // Set before the thread starts, so no frame or chunk can be added once the Writer begins
        // reading the lists.
        writing = true;
        callback = reportCallback;
        writeThread = new Thread(new Writer(outFilePath), "VideoFileRecorder");
        writeThread.start();
    }

    public synchronized void clearCallback() {
        callback = null;
    }

    public synchronized void clearBuffers() {
        // Clears only when no write thread is alive, or when the writer thread itself calls it at
        // the end of run, so the lists are never emptied under a running Writer.
        if (writeThread == null || !writeThread.isAlive() || Thread.currentThread() == writeThread) {
            audioChunks.clear();
            videoFrames.clear();
            videoTimes.clear();
            firstVideoTimeMs = -1;
        }
    }

    /**
     * Clearing writing lets buffering resume; the callback is read under the lock, so after
     * clearCallback no result is reported.
     */
    private synchronized void finish(String path, String error) {
        writing = false;
        VideoRomance.ReportCallback cb = callback;
        if (cb != null) {
            if (error == null) {
                cb.onComplete(path);
            } else {
                cb.onError(error);
            }
        }
    }

    private class Writer implements Runnable, IEncoderListener {
        private final String path;
        private MediaMuxer muxer;
        private int videoTrack = -1;
        private int audioTrack = -1;
        /**
         * Set once muxer.start has run; until then onEncodedData drops every sample.
         */
        private boolean started;
        private MediaFormat videoFormat;
        private MediaFormat audioFormat;

        Writer(String path) {
            this.path = path;
        }

        @Override
        public synchronized void onFormatChanged(MediaType type, MediaFormat format) {
            if (type == MediaType.VIDEO) {
                videoFormat = format;
            } else {
                audioFormat = format;
            }
            // MediaMuxer needs all of its tracks before start, so this waits for the video format
            // and for the audio format as well, unless no audio was buffered, in which case the
            // file gets a video track only.
            if (!started && videoFormat != null && (audioFormat != null || audioChunks.isEmpty()) && muxer != null) {
                videoTrack = muxer.addTrack(videoFormat);
                if (audioFormat != null) {
                    audioTrack = muxer.addTrack(audioFormat);
                }
                muxer.start();
                started = true;
            }
        }

        @Override
        public synchronized void onEncodedData(MediaType type, ByteBuffer data, MediaCodec.BufferInfo info) {
            int track = type == MediaType.VIDEO ? videoTrack : audioTrack;
            // Codec-config buffers are skipped because that data reaches the muxer through the
            // track format.
            if (started && track >= 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                muxer.writeSampleData(track, data, info);
            }
        }

        @Override
        public void run() {
            String error = null;
            VideoEncoder videoEncoder = null;
            AudioEncoder audioEncoder = null;
            try {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                videoEncoder = new VideoEncoder(new VideoConfiguration.Builder().setSize(width, height).build());
                videoEncoder.setListener(this);
                audioEncoder = new AudioEncoder(new AudioConfiguration.Builder().setSampleRate(sampleRate).setChannelCount(channels).build());
                audioEncoder.setListener(this);
                // A non-zero result from any prepare or start2 call throws, so the finally block
                // still stops and releases whichever encoders were created.
                if (videoEncoder.prepare() != 0 || videoEncoder.start2() != 0
                        || audioEncoder.prepare() != 0 || audioEncoder.start2() != 0) {
                    throw new IllegalStateException("encoder start failed");
                }
                for (int i = 0; i < videoFrames.size(); i++) {
                    byte[] frame = videoFrames.get(i);
                    // Frame times are stored in ms and the encoder takes µs, so a frame at 40 ms
                    // is offered at 40000.
                    videoEncoder.offerWithTimestamp(frame, 0, frame.length, videoTimes.get(i) * 1000L, false);
                }
                long pts = 0;
                int bytesPerSecond = sampleRate * bitsPerSample / 8 * channels;
                for (byte[] chunk : audioChunks) {
                    // Each timestamp marks the end of its chunk, worked out from byte counts: 4096
                    // bytes at 176400 bytes/s adds 23219 µs, so the first chunk is stamped 23219
                    // rather than 0.
                    pts += chunk.length * 1000000L / bytesPerSecond;
                    audioEncoder.offerWithTimestamp(chunk, 0, chunk.length, pts, false);
                }
                // Both streams end with an end-of-stream offer, and the audio one uses the last
                // audio timestamp.
                videoEncoder.offerWithTimestamp(null, 0, 0, 0, true);
                audioEncoder.offerWithTimestamp(null, 0, 0, pts, true);
            } catch (Exception e) {
                error = "record error: " + e.getMessage();
            } finally {
                if (videoEncoder != null) {
                    videoEncoder.stop();
                    videoEncoder.release();
                }
                if (audioEncoder != null) {
                    audioEncoder.stop();
                    audioEncoder.release();
                }
                // Holds the Writer's lock so that stopping and releasing the muxer cannot
                // interleave with the encoder callbacks, which take the same lock.
                synchronized (this) {
                    if (muxer != null) {
                        try {
                            if (started) {
                                muxer.stop();
                            }
                            muxer.release();
                        } catch (Exception e) {
                            if (error == null) {
                                error = "mux error";
                            }
                        }
                    }
                    // If no format ever arrived, the muxer never started, and the write ends in
                    // this error even though no exception was thrown.
                    if (error == null && !started) {
                        error = "nothing recorded";
                    }
                }
            }
            // Called from the writer thread, so the check in clearBuffers lets it empty the lists
            // before finish reopens buffering.
            clearBuffers();
            finish(path, error);
        }
    }
}
