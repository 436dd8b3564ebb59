/*
 * Decodes one local audio file on a background thread, plays the PCM on an AudioTrack and passes
 * each decoded block to the buffering listener. setDataSource and prepare must come first: prepare
 * opens the file and records its format, and start creates the decode thread, which reads the
 * extractor and format that prepare left. The caller and the decode thread share the volatile
 * flags: pause makes the loop idle, stop asks it to end and waits, and the thread clears playing
 * as it exits. The completion listener fires only when the decoder reports end of stream, after
 * codec and track are released.
 */
package live.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import live.DYLog;

/**
 * Plays a local audio file (background music during a live show): decodes it to 16-bit PCM,
 * plays the PCM on an AudioTrack and hands every decoded block to the buffering listener, so the
 * recorder can mix it into the stream. prepare reads the format; start runs the decode thread.
 */
public class DYAudioPlayer {
    private static final String TAG = "DYAudioPlayer";
    /**
     * Wait for each input or output buffer, 10 ms, so the loop checks stopRequested and paused at
     * least that often.
     */
    private static final long TIMEOUT_US = 10000;

    public interface OnPrepareListener {
        void onPrepared(DYAudioPlayer player);
    }

    public interface OnCompletionListenerr {
        void onCompletion();
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(byte[] pcm, int sampleRate, int channelNum, int size);
    }

    private String path;
    private MediaExtractor extractor;
    private MediaFormat format;
    private int sampleRate;
    private int channelCount;
    /**
     * Set by start and cleared by stop or by the decode thread as it exits; start uses it so only
     * one thread runs.
     */
    private volatile boolean playing;
    private volatile boolean paused;
    private volatile boolean stopRequested;
    /**
     * Presentation time of the last block handed out, written by the decode thread.
     */
    private volatile long positionUs;
    private Thread decodeThread;
    private OnPrepareListener prepareListener;
    private OnCompletionListenerr completionListener;
    private OnBufferingUpdateListener bufferingListener;

    public void setOnPrepareListener(OnPrepareListener listener) {
        prepareListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListenerr listener) {
        completionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public synchronized void setDataSource(String path) {
        this.path = path;
    }

    /** Opens the file and selects its first audio track; false when there is none. */
    public synchronized boolean prepare() {
        // Drops any earlier extractor, so calling prepare again restarts from the beginning of the
        // file.
        releaseExtractor();
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    // Rate and channels come from the container; decodeLoop replaces them if the
                    // decoder reports a different output format.
                    sampleRate = trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channelCount = trackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    positionUs = 0;
                    if (prepareListener != null) {
                        // Called synchronously, on the caller's thread and while this object is
                        // locked.
                        prepareListener.onPrepared(this);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "prepare", e);
        }
        releaseExtractor();
        return false;
    }

    public synchronized void start() {
        if (extractor == null) {
            return;
        }
        // Clearing paused first lets start also resume a paused thread without making a new one.
        paused = false;
        if (playing) {
            return;
        }
        playing = true;
        stopRequested = false;
        decodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                decodeLoop();
            }
        }, TAG);
        decodeThread.start();
    }

    public void pause() {
        paused = true;
    }

    /** Starts the song again from the beginning. */
    public void replay() {
        stop();
        if (prepare()) {
            start();
        }
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    /** Position in ms. */
    public int getCurrentPosition() {
        // Microseconds to milliseconds, truncated: 2,500,900 us gives 2500 ms.
        return (int) (positionUs / 1000);
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void stop() {
        Thread thread;
        synchronized (this) {
            stopRequested = true;
            paused = false;
            thread = decodeThread;
            decodeThread = null;
        }
        // Skipping the join on the decode thread itself means replay from the completion listener
        // does not wait on its own thread.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                // Waits at most 1 second, then carries on even if the thread has not finished.
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Cleared here too so start can begin again at once after stop.
        playing = false;
    }

    public void release() {
        stop();
        synchronized (this) {
            releaseExtractor();
        }
    }

    private void releaseExtractor() {
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        format = null;
    }

    private void decodeLoop() {
        MediaCodec codec = null;
        AudioTrack track = null;
        boolean completed = false;
        try {
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            // Exactly 2 channels gives stereo; any other count is played as mono.
            int channelConfig = channelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
            int minBuffer = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096), AudioTrack.MODE_STREAM);
            track.play();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (!stopRequested) {
                if (paused) {
                    // While paused nothing is fed or drained, so the track plays nothing; the 20
                    // ms sleep keeps the idle loop from spinning.
                    Thread.sleep(20);
                    continue;
                }
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer in = codec.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(in, 0);
                        // A negative size means the extractor has no samples left; an empty buffer
                        // flagged end of stream tells the decoder to drain.
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    if (info.size > 0) {
                        ByteBuffer out = codec.getOutputBuffer(outIndex);
                        // A fresh array per block, so the listener can keep the bytes after the
                        // codec buffer is released.
                        byte[] pcm = new byte[info.size];
                        out.position(info.offset);
                        out.get(pcm);
                        positionUs = info.presentationTimeUs;
                        // In stream mode write blocks until the track accepts the data, which
                        // paces decoding to playback speed.
                        track.write(pcm, 0, pcm.length);
                        OnBufferingUpdateListener l = bufferingListener;
                        if (l != null) {
                            l.onBufferingUpdate(pcm, sampleRate, channelCount, pcm.length);
                        }
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    // End of stream is checked after the last block is played, so its audio is not
                    // dropped.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        completed = true;
                        break;
                    }
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    int outRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    int outChannels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    // Example: if the container says 22050 Hz and the decoder outputs 44100 Hz,
                    // the track is rebuilt at 44100 Hz and the listener gets the new rate.
                    if (outRate != sampleRate || outChannels != channelCount) {
                        sampleRate = outRate;
                        channelCount = outChannels;
                        track.stop();
                        track.release();
                        track = null;
                        channelConfig = channelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
                        minBuffer = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
                        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096), AudioTrack.MODE_STREAM);
                        track.play();
                    }
                }
            }
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "decode", e);
        } finally {
            if (codec != null) {
                try {
                    // stop can throw in some codec states; it is ignored so release still runs.
                    codec.stop();
                } catch (Exception ignored) {
                }
                codec.release();
            }
            if (track != null) {
                try {
                    track.stop();
                } catch (Exception ignored) {
                }
                track.release();
            }
            // Cleared on every exit path, so after an error or a finished song start can create a
            // new thread.
            playing = false;
        }
        // Not reached on stop or on an exception, only at end of stream, and after the codec and
        // track are freed.
        if (completed && completionListener != null) {
            completionListener.onCompletion();
        }
    }
}
