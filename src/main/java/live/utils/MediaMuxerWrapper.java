/*
 * Wraps an Android MediaMuxer so encoded audio and video can be written before the muxer is able
 * to start, and retimes every sample from the system clock. Callers add one video format and one
 * audio format through addTrack, then call start. Samples passed to writeSampleData before that
 * point are copied into one shared direct buffer with a Sample record each, and start writes them
 * out in arrival order. After start, samples go straight to the muxer. pause and resume accumulate
 * paused time that the timestamp helpers subtract, and every public method is synchronized on the
 * instance.
 */
package live.utils;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import live.DYLog;
import live.common.media.MediaType;

public class MediaMuxerWrapper {
    private static final String TAG = "MediaMuxerWrapper";
    /**
     * Capacity of the pre-start sample buffer, 10 MiB. A put beyond it throws
     * BufferOverflowException, which writeSampleData wraps.
     */
    private static final int BUFFER_SIZE = 10485760;
    /**
     * -1 means no track of that kind has been added yet. start waits until both indexes are set.
     */
    private int audioTrackIndex;
    private int videoTrackIndex;
    /**
     * Last presentation time written for each track, -1 before any write. It serves as the floor
     * for the next timestamp.
     */
    private long lastVideoPtsUs;
    private long lastAudioPtsUs;
    /**
     * Microsecond clock value when the current pause began, or -1 when not paused.
     */
    private long pauseStartUs;
    /**
     * Total microseconds spent paused, subtracted from every timestamp.
     */
    private long pausedDurationUs;
    /**
     * samples lists the pre-start writes in order, and buffer holds their bytes back to back in
     * the same order.
     */
    private List<Sample> samples;
    private ByteBuffer buffer;
    private boolean started;
    private MediaMuxer muxer;

    public MediaMuxerWrapper(String path) throws IOException {
        this.audioTrackIndex = -1;
        this.videoTrackIndex = -1;
        this.lastVideoPtsUs = -1L;
        this.lastAudioPtsUs = -1L;
        this.pauseStartUs = -1L;
        this.pausedDurationUs = 0L;
        this.samples = new ArrayList<>();

        try {
            this.videoTrackIndex = -1;
            this.audioTrackIndex = -1;
            this.lastVideoPtsUs = -1L;
            this.lastAudioPtsUs = -1L;
            this.pauseStartUs = -1L;
            this.pausedDurationUs = 0L;
            this.started = false;
            // On older SDKs muxer stays null, so start always returns false.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.muxer = new MediaMuxer(path, 0);
            }

        } catch (IOException e) {
            throw new IOException(e);
        }
    }

    public synchronized boolean isStarted() {
        return this.started;
    }

    // Starts the muxer once both tracks are added and flushes samples buffered before the start
    public synchronized boolean start() throws Exception {
        if(this.videoTrackIndex == -1 || this.audioTrackIndex == -1 || this.muxer == null) {
            return this.started;
        } else {
            try {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    this.muxer.start();
                }

                this.started = true;
                // If no sample was buffered before start, an empty buffer lets the flush loop
                // below run over an empty list.
                if(this.buffer == null) {
                    this.buffer = ByteBuffer.allocate(0);
                }

                ((Buffer) this.buffer).flip();
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int offset = 0;

                Iterator<Sample> iterator = this.samples.iterator();
                while(iterator.hasNext()) {
                    Sample sample = iterator.next();
                    // Offsets accumulate from the sample sizes: samples of 100 and 250 bytes are
                    // read at offsets 0 and 100.
                    sample.fillBufferInfo(info, offset);
                    if(sample.type == MediaType.AUDIO) {
                        // Buffered samples get a fresh clock time rather than their capture time,
                        // so the whole backlog is stamped at roughly the moment start runs.
                        info.presentationTimeUs = this.getAudioTimestampUs();
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            this.muxer.writeSampleData(this.audioTrackIndex, this.buffer, info);
                        }

                        this.lastAudioPtsUs = info.presentationTimeUs;
                    } else if(sample.type == MediaType.VIDEO) {
                        info.presentationTimeUs = this.getVideoTimestampUs();
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            this.muxer.writeSampleData(this.videoTrackIndex, this.buffer, info);
                        }

                        this.lastVideoPtsUs = info.presentationTimeUs;
                    }

                    offset += sample.size;
                }

                // The backlog and its buffer are dropped after flushing, and later writes go
                // straight to the muxer.
                this.samples.clear();
                this.buffer = null;
            } catch (Exception e) {
                throw new Exception(e);
            }

            DYLog.debug("MediaMuxerWrapper", "MediaMuxer start!");
            return this.started;
        }
    }

    public synchronized void stop() throws Exception {
        // A muxer that was never started is only released. Otherwise tracks, timestamps and
        // pause state are reset to their initial values.
        if(this.muxer != null) {
            if(!this.started) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    this.muxer.release();
                }
                return;
            }

            try {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // The muxer is stopped before release so that the output file is finalized.
                    this.muxer.stop();
                }

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    this.muxer.release();
                }

                this.started = false;
                this.videoTrackIndex = -1;
                this.audioTrackIndex = -1;
                this.lastVideoPtsUs = -1L;
                this.lastAudioPtsUs = -1L;
                this.pauseStartUs = -1L;
                this.pausedDurationUs = 0L;
                DYLog.debug("MediaMuxerWrapper", "MediaMuxer stop!");
            } catch (Exception e) {
                throw new Exception(e);
            }
        }

    }

    public synchronized void addTrack(MediaFormat format) throws Exception {
        if(this.started) {
            throw new Exception("MediaMuxer already started");
        } else {
            try {
                if(format != null) {
                    String mime = format.getString("mime");
                    if(TextUtils.isEmpty(mime)) {
                        return;
                    }

                    // Each kind of track is added only once, and a second video or audio format is
                    // ignored while that index is set. A mime type with neither prefix is ignored.
                    if(this.videoTrackIndex < 0 && mime.startsWith("video/") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        this.videoTrackIndex = this.muxer.addTrack(format);
                    }

                    if(this.audioTrackIndex < 0 && mime.startsWith("audio/") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        this.audioTrackIndex = this.muxer.addTrack(format);
                        return;
                    }
                }

            } catch (Exception e) {
                throw new Exception(e);
            }
        }
    }

    public synchronized void pause() {
        // Repeated pause calls keep the first start time.
        if(this.pauseStartUs == -1L) {
            this.pauseStartUs = System.nanoTime() / 1000L;
        }
    }

    public synchronized void resume() {
        if(this.pauseStartUs != -1L) {
            // Example: a pause at 10,000,000 µs and a resume at 12,500,000 µs add 2,500,000 to
            // pausedDurationUs.
            this.pausedDurationUs += System.nanoTime() / 1000L - this.pauseStartUs;
            this.pauseStartUs = -1L;
        }
    }

    public synchronized void writeSampleData(MediaType type, ByteBuffer data, MediaCodec.BufferInfo info) throws Exception {
        try {
            if(this.started) {
                if(type == MediaType.VIDEO) {
                    if(this.videoTrackIndex == -1) {
                        return;
                    }

                    // The caller's BufferInfo timestamp is overwritten with the wrapper's own
                    // clock-based time.
                    info.presentationTimeUs = this.getVideoTimestampUs();
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        this.muxer.writeSampleData(this.videoTrackIndex, data, info);
                    }

                    this.lastVideoPtsUs = info.presentationTimeUs;
                }

                // A video sample returns here after its write, because its type is not AUDIO.
                if(type != MediaType.AUDIO || this.audioTrackIndex == -1) {
                    return;
                }

                info.presentationTimeUs = this.getAudioTimestampUs();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    this.muxer.writeSampleData(this.audioTrackIndex, data, info);
                }

                this.lastAudioPtsUs = info.presentationTimeUs;
            } else {
                ((Buffer) data).limit(info.offset + info.size);
                ((Buffer) data).position(info.offset);
                if(this.buffer == null) {
                    this.buffer = ByteBuffer.allocateDirect(10485760).order(ByteOrder.nativeOrder());
                }

                this.buffer.put(data);
                // The Sample keeps the size, timestamp and flags. Its offset is recomputed in
                // start from the running total of sizes.
                this.samples.add(new Sample(type, info.size, info));
            }

        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    // Timestamps exclude paused time and never go below the last written one
    private long getVideoTimestampUs() {
        long timestampUs = System.nanoTime() / 1000L - this.pausedDurationUs;
        // Example: with 5,000 µs last written and a clock result of 4,800 µs, delta is 200 and the
        // sample is stamped 5,000 µs. Equal values pass unchanged.
        if(timestampUs < this.lastVideoPtsUs) {
            long delta = this.lastVideoPtsUs - timestampUs;
            timestampUs += delta;
        }

        return timestampUs;
    }

    private long getAudioTimestampUs() {
        long timestampUs = System.nanoTime() / 1000L - this.pausedDurationUs;
        if(timestampUs < this.lastAudioPtsUs) {
            long delta = this.lastAudioPtsUs - timestampUs;
            timestampUs += delta;
        }

        return timestampUs;
    }

    /**
     * Metadata for one buffered pre-start sample; its bytes live in the wrapper's shared buffer.
     */
    private static class Sample {
        private final MediaType type;
        private final int size;
        private final long timestampUs;
        private final int flags;

        private Sample(MediaType type, int size, MediaCodec.BufferInfo info) {
            this.type = type;
            this.size = size;
            this.timestampUs = info.presentationTimeUs;
            this.flags = info.flags;
        }

        private void fillBufferInfo(MediaCodec.BufferInfo info, int offset) {
            info.set(offset, this.size, this.timestampUs, this.flags);
        }
    }
}
