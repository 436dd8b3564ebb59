/*
 * Drives a live-streaming session. In LIVE and SCREEN modes, a camera or screen video controller
 * and a filtered audio controller encode the media. Their encoder listeners copy each output
 * buffer, rebase its timestamp on a shared start time and hand it to the RecordEngine, and they
 * also offer it to an optional local MediaMuxer file. AUDIO_LIVE uses only the audio path, while
 * EXTERNALDATA_LIVE builds no controllers and takes already-encoded data through feedEncodedData.
 * Calls run configure (after setGLCameraView for LIVE), then prepare, then start, while stop and
 * release undo them. Mic PCM passes through a filter that measures its level and mixes in
 * background audio queued by mixAudio.
 */
package live;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

import live.bean.MappingBean;
import live.bean.MappingRect;
import live.bean.WatermarkBean;
import live.common.configuration.AudioConfiguration;
import live.common.configuration.VideoConfiguration;
import live.common.controller.FrameFilter;
import live.common.controller.audio.FilteredAudioController;
import live.common.controller.audio.IAudioController;
import live.common.controller.video.CameraVideoController;
import live.common.controller.video.IVideoController;
import live.common.controller.video.ScreenVideoController;
import live.common.encoder.IEncoderListener;
import live.common.media.MediaType;
import live.transcoder.util.AudioMixer;
import live.transcoder.util.ByteRingBuffer;
import live.transcoder.util.PcmConverter;
import live.utils.MediaMuxerWrapper;

/**
 * Media recorder that manages camera/screen/audio capture, encoding, and streaming.
 * Coordinates a video controller, audio controller, and record engine.
 */
public class DYMediaRecorder {
    private static final String TAG = "DYMediaRecorder";
    /**
     * H.264 Annex B start codes; findStartCodeLength compares the first bytes of a buffer against
     * them to find where the NAL header byte sits.
     */
    private static final byte[] START_CODE_3 = {0x00, 0x00, 0x01};
    private static final byte[] START_CODE_4 = {0x00, 0x00, 0x00, 0x01};

    public enum Type {
        LIVE,
        SCREEN,
        AUDIO_LIVE,
        EXTERNALDATA_LIVE,
    }
    /**
     * Wall-clock microseconds taken by the first start after a reset, with -1 meaning unset. It is
     * static, so every recorder instance shares it, and both encoder listeners subtract it from
     * presentation times.
     */
    private static long baseTimeUs = -1;
    private RecordEngine recordEngine;
    private IVideoController videoController;
    private IAudioController audioController;
    private enum RecorderState{
        NONE,
        PREPARE,
        START,
        PAUSE,
        STOP,
    }
    /**
     * Goes to PREPARE in prepare, to START in start and resume, to PAUSE in pause, to STOP in
     * stop, and back to NONE in release; encoder callbacks drop output only while it is STOP.
     */
    private RecorderState state = RecorderState.NONE;  // Recorder state
    /**
     * Only the encoder onError callbacks synchronize on this object, around their logging.
     */
    private Object lock = new Object();

    private Type type;                      // Recording type
    private String streamUrl;         // Stream URL
    private String streamName;          // Stream name
    private int rotation;
    private VideoConfiguration videoConfig;
    private AudioConfiguration audioConfig;

    private WatermarkBean watermark;
    private MappingRect mappingRect;
    /**
     * Set once the first SPS or PPS has gone to the engine as a config frame in feedEncodedData.
     * It is cleared by stop, and by start in EXTERNALDATA_LIVE, so the next session sends its
     * config again.
     */
    private boolean keyFrameSent = false;
    private int engineState = 0; // -1 after construction and release, 0 after stop

    private DYGLCameraView glCameraView = null;
    private MediaMuxerWrapper muxer;
    /**
     * Output formats reported by the encoders; startMuxer needs both, so a local file can start
     * only after each encoder has reported its format.
     */
    private MediaFormat audioFormat;
    private MediaFormat videoFormat;
    private boolean muxerStarted = false;
    /**
     * firstKeyFrameSeen holds back muxer writes until a key-flagged buffer arrives, and
     * muxerPaused drops samples without closing the file.
     */
    private boolean firstKeyFrameSeen = false;
    private boolean muxerPaused = false;
    private MuxerInfoListener muxerInfoListener;

    private int audioLevel = 0;
    /**
     * Holds background PCM, already converted to the recording's rate and channel layout by
     * mixAudio, until applyVolume pulls it out in chunks the size of each mic buffer; capacity is
     * 1 << 20 = 1,048,576 bytes.
     */
    private ByteRingBuffer audioBuffer = new ByteRingBuffer(1 << 20);
    private float bgmVolume = 1.0f;
    private float micVolume = 1.0f;
    private boolean transcodeEnabled = false;

    /**
     * Installed on the audio controller by configure. For each mic buffer it first updates
     * audioLevel from the raw samples and then mixes in background audio, so the level reflects
     * the mic alone.
     */
    private FrameFilter audioProcessCallback = new FrameFilter() {
        @Override
        public byte[] filter(byte[] data, int offset, int length) {
            computeAudioLevel(data, offset, length);
            return applyVolume(data, length, bgmVolume, micVolume);
        }
    };

    /**
     * Creates a new MediaRecorder with the specified type
     *
     * @param type The media type (LIVE, SCREEN, etc.)
     */
    public DYMediaRecorder(Type type) {
        // The engine exists from construction, so setOnInfoListener and applyOptions work before
        // configure; it stays until release sets it to null.
        this.type = type;
        recordEngine = new RecordEngine();
        engineState = -1;
    }

    /**
     * Sets the info listener for receiving recorder events
     *
     * @param listener The info listener
     */
    public void setOnInfoListener(DYMediaRecorderInterfaceOnInfoListener listener) {
        // The listener is wrapped so INFO_CONTROL events can be handled here; after release there
        // is no engine and the call does nothing.
        if (recordEngine != null) {
            recordEngine.setInfoListener(new InfoListenerWrapper(listener));
        }
    }

    /**
     * Sets basic parameters for recording
     *
     * @param url Stream URL
     * @param name Stream name
     * @param rotation Video rotation
     * @param videoConfiguration Video encoding configuration
     * @param audioConfiguration Audio encoding configuration
     */
    public void configure(String url, String name, int rotation, VideoConfiguration videoConfiguration, AudioConfiguration audioConfiguration) {
        DYLog.warnAndRecord(TAG, "setParameters");
        // A null type would match none of the mode branches below or in prepare and start, so it
        // is rejected here.
        if (type == null) {
            throw new RuntimeException("DYMediaRecorder --> setParameters --> mType can't null!");
        }
        streamUrl = url;
        streamName = name;
        this.rotation = rotation;
        videoConfig = videoConfiguration;
        audioConfig = audioConfiguration;

        // EXTERNALDATA_LIVE builds no controllers, because its encoded data arrives through
        // feedEncodedData.
        if (type != Type.EXTERNALDATA_LIVE) {
            if (videoConfiguration != null) {
                if (type == Type.LIVE) {
                    // LIVE needs setGLCameraView before configure, since the camera controller is
                    // built on the view's renderer.
                    if (glCameraView != null) {
                        videoController = new CameraVideoController(glCameraView.getRenderer(), videoConfig);
                        videoController.setListener(videoListener);
                    } else {
                        throw new RuntimeException("DYMediaRecorder --> setParameters --> mGLSurfaceView can't null!");
                    }
                } else if (type == Type.SCREEN) {
                    videoController = new ScreenVideoController(videoConfig);
                    videoController.setListener(videoListener);
                } else {
                    // AUDIO_LIVE keeps no video controller, so prepare, start and the privacy
                    // calls skip their video steps.
                    videoController = null;
                }
            }
            // A watermark or mapping set before configure is reapplied to the new controller here,
            // so those setters may be called in either order relative to configure.
            if (watermark != null && videoController != null) {
                videoController.setWatermark(watermark);
            }
            if (mappingRect != null && videoController != null) {
                videoController.setOverlay(mappingRect);
            }
            if (audioConfiguration != null) {
                audioController = new FilteredAudioController(audioConfig);
                audioController.setListener(audioListener);
                // This filter hook is where level metering and background mixing happen for every
                // mic buffer.
                audioController.setFilter(audioProcessCallback);
            }
        }
    }

    /**
     * Sets the camera view for camera recording
     *
     * @param view The GL camera view
     */
    public void setGLCameraView(DYGLCameraView view) {
        this.glCameraView = view;
    }

    /**
     * Prepares the recorder for recording
     *
     * @return 0 on success or error code
     */
    public int prepare() {
        DYLog.warnAndRecord(TAG, "prepare start");
        // State drops to NONE first, so a failed prepare leaves the recorder outside PREPARE.
        state = RecorderState.NONE;
        int result;
        // Steps run audio, then video, then engine. The first non-zero result is returned at once
        // and later steps are skipped; controllers already prepared are not undone here.
        if (audioController != null) {
            result = audioController.prepare();
            if (result != 0) {
                DYLog.errorAndRecord(TAG, "AudioController prepare failure!");
                return result;
            }
        }
        if (videoController != null) {
            result = videoController.prepare();
            if (result != 0) {
                DYLog.errorAndRecord(TAG, "VideoController prepare failure!");
                return result;
            }
        }
        if (recordEngine != null) {
            // -1 remains if the type matches no branch below, and -2 means the configuration the
            // chosen mode needs is missing.
            result = -1;
            if (type == Type.AUDIO_LIVE) {
                if (audioConfig == null) {
                    return -2;
                }
                result = recordEngine.prepareAudio(streamUrl, streamName, audioConfig.getBitrate(), audioConfig.getChannelCount(), audioConfig.getSampleRate(), 1);
            } else if (type == Type.LIVE || type == Type.SCREEN) {
                if (audioConfig == null || videoConfig == null) {
                    return -2;
                }
                // Width and height go through VideoConfiguration.alignDimension, while
                // getVideoWidth, getVideoHeight and computeMappingRect use the unaligned values;
                // the color type comes from the video controller configure built for this mode.
                result = recordEngine.prepare(streamUrl, streamName, VideoConfiguration.alignDimension(videoConfig.getWidth()), VideoConfiguration.alignDimension(videoConfig.getHeight()),
                        videoConfig.getFps(), videoConfig.getBitrate(), rotation, audioConfig.getBitrate(), audioConfig.getChannelCount(), audioConfig.getSampleRate(), 1, 1,
                        videoController.getColorType());
            } else if (type == Type.EXTERNALDATA_LIVE) {
                if (audioConfig == null || videoConfig == null) {
                    return -2;
                }
                // External data passes through no controller, so a fixed color type of 0 is sent.
                result = recordEngine.prepare(streamUrl, streamName, VideoConfiguration.alignDimension(videoConfig.getWidth()), VideoConfiguration.alignDimension(videoConfig.getHeight()),
                        videoConfig.getFps(), videoConfig.getBitrate(), rotation, audioConfig.getBitrate(), audioConfig.getChannelCount(), audioConfig.getSampleRate(), 1, 1,
                        0);
            }

            if (result != 0) {
                DYLog.errorAndRecord(TAG, "RecordEngine prepare failure!");
                return result;
            }
        }
        state = RecorderState.PREPARE;
        DYLog.warnAndRecord(TAG, "prepare end");
        return 0;
    }

    /**
     * Gets the surface for camera preview
     *
     * @return The input surface or null
     */
    public Surface getPreviewSurface() {
        // Null until configure has built a video controller, and again after release.
        return videoController != null ? videoController.getInputSurface() : null;
    }

    /**
     * Starts recording
     */
    synchronized public void start() {
        DYLog.warnAndRecord(TAG, "start start");
        // LIVE and SCREEN start only video here; videoListener.onFormatChanged starts audio
        // capture and the engine once the video encoder reports its output format.
        if (type == Type.LIVE || type == Type.SCREEN) {
            if (videoController != null) {
                videoController.start();
            }
        } else if (type == Type.AUDIO_LIVE) {
            if (audioController != null) {
                audioController.start();
            }
            if (recordEngine != null) {
                recordEngine.start();
            }
        } else if (type == Type.EXTERNALDATA_LIVE) {
            keyFrameSent = false;
            if (recordEngine != null) {
                recordEngine.start();
            }
        }
        // An existing base time is kept, and only stop and release reset it to -1. Example:
        // starting at nanoTime 5,000,000,000 gives 5,000,000 µs, so a buffer stamped 5,040,000 µs
        // is sent as 40,000.
        if (baseTimeUs == -1) {
            baseTimeUs = System.nanoTime() / 1000;
        }
        state = RecorderState.START;
        DYLog.warnAndRecord(TAG, "start end");
    }

    /**
     * Stops recording
     *
     * @param immediate Passed on to the record engine's stop
     */
    synchronized public void stop(boolean immediate) {
        DYLog.warnAndRecord(TAG, "stop start");
        if (recordEngine != null) {
            // The engine stops first, with immediate as its first flag and false as its second;
            // then only controllers that report themselves started or recording are stopped.
            recordEngine.stop(immediate, false);
        }
        if (audioController != null && audioController.isStarted()) {
            audioController.stop();
        }
        if (videoController != null && videoController.isRecording()) {
            videoController.stop();
        }
        // These resets make the next session re-send config frames, take a new base time, report a
        // zero level and start with no leftover background audio.
        keyFrameSent = false;
        baseTimeUs = -1;
        state = RecorderState.STOP;
        audioLevel = 0;
        engineState = 0;
        if (audioBuffer != null) {
            audioBuffer.clear();
        }
        DYLog.warnAndRecord(TAG, "stop end");
    }

    /**
     * Releases all resources
     */
    synchronized public void release() {
        DYLog.warnAndRecord(TAG, "release");
        // The stop sequence runs only from START; from PAUSE or PREPARE the components below are
        // released without it.
        if (state == RecorderState.START) {
            stop(true);
        }
        // Any local recording is closed before the engine and controllers that feed it are
        // released.
        if (muxer != null) {
            stopMuxer();
        }
        if (recordEngine != null) {
            // Each component is nulled after release, so later calls take their null branches:
            // engine queries return their defaults and setters do nothing.
            recordEngine.release();
            recordEngine = null;
        }
        if (audioController != null) {
            audioController.release();
            audioController = null;
        }
        if (videoController != null) {
            videoController.release();
            videoController = null;
        }
        baseTimeUs = -1;
        state = RecorderState.NONE;
        engineState = -1;
    }

    /**
     * Returns 3 for 00 00 01, 4 for 00 00 00 01 and 0 otherwise, in which case the NAL header is
     * read from byte 0. It needs at least three bytes, and a fourth when the first three do not
     * match.
     */
    private int findStartCodeLength(byte[] data) {
        int startCodeLength = 0;
        byte[] start = {data[0], data[1], data[2]};
        if (Arrays.equals(start, START_CODE_3)) {
            startCodeLength = 3;
        } else {
            byte[] start_4 = Arrays.copyOf(start, 4);
            start_4[3] = data[3];
            if (Arrays.equals(start_4, START_CODE_4)) {
                startCodeLength = 4;
            }
        }
        return startCodeLength;
    }

    /**
     * Feeds encoded data for streaming
     *
     * @param type Media type (audio or video)
     * @param data Encoded data
     * @param size Data size
     * @param pts Presentation timestamp
     */
    public synchronized void feedEncodedData(MediaType type, byte[] data, int size, long pts) {
        // Null data or a non-positive size is dropped without notice.
        if (recordEngine != null && data != null && size > 0) {
            if (type == MediaType.AUDIO) {
                // A two-byte audio payload is sent as frame type 2, the value getFrameType uses
                // for codec-config buffers; all other audio is type 0.
                if (size == 2) {
                    recordEngine.writeEncodedAudio(data, size, pts, 2);
                } else {
                    recordEngine.writeEncodedAudio(data, size, pts, 0);
                }
            }

            if (type == MediaType.VIDEO) {
                int startCode = findStartCodeLength(data);
                // The NAL type is the low five bits of the byte after the start code. For 00 00 00
                // 01 67 the start code is 4 bytes and 0x67 & 0x1f = 7.
                byte spsAndPpsNalType = data[startCode + 0];
                spsAndPpsNalType = (byte) (spsAndPpsNalType & 0x1f);
                // Only the first SPS (7) or PPS (8) goes out as config type 2 and sets
                // keyFrameSent. Later ones go as type 0, IDR slices (5) go as key type 1, and
                // everything else goes as type 0.
                if (spsAndPpsNalType != 7 && spsAndPpsNalType != 8 || keyFrameSent) {
                    if (spsAndPpsNalType == 5) {
                        recordEngine.writeEncodedVideo(data, size, pts, 1);
                    } else {
                        recordEngine.writeEncodedVideo(data, size, pts, 0);
                    }
                } else {
                    keyFrameSent = true;
                    recordEngine.writeEncodedVideo(data, size, pts, 2);
                }
            }
        }
    }

    /**
     * Pushes external audio data for recording
     *
     * @param data Audio data
     * @param size Data size
     */
    public synchronized void pushAudioData(byte[] data, int size) {
        if (audioController != null) {
            // Data goes straight to the audio controller with no state check; without a controller
            // it is dropped.
            audioController.offer(data, size);
        }
    }

    /**
     * Mutes the audio
     */
    public synchronized void mute() {
        // Requests outside START or PAUSE are ignored here, while setMute applies in any state.
        if (state == RecorderState.START || state == RecorderState.PAUSE) {
            if (audioController != null) {
                audioController.setMuted(true);
            }
        }
    }

    /**
     * Unmutes the audio
     */
    public synchronized void unmute() {
        if (state == RecorderState.START || state == RecorderState.PAUSE) {
            if (audioController != null) {
                audioController.setMuted(false);
            }
        }
    }

    /**
     * Checks if the recorder is running
     *
     * @return true if running
     */
    public boolean isEngineRunning() {
        return recordEngine != null ? recordEngine.isRunning() : false;
    }

    /**
     * Applies extended options to the recorder
     *
     * @param options Key-value pairs of options
     */
    public void applyOptions(Map<String, String> options) {
        if (recordEngine != null) {
            recordEngine.setExtraParams(options);
        }
    }

    /**
     * Pauses the recorder
     */
    synchronized public void pause() {
        DYLog.warnAndRecord(TAG, "onPause");
        // Only audio capture and any started muxer are paused here.
        state = RecorderState.PAUSE;
        if (audioController != null) {
            audioController.pause();
        }
        if (muxerStarted && muxer != null) {
            // Samples are dropped while paused, and listener signal 2 reports the pause; resume
            // clears the flag and sends 3.
            muxerPaused = true;
            muxer.pause();
            if (muxerInfoListener != null) {
                muxerInfoListener.onMuxerInfo(2, "");
            }
        }
    }

    /**
     * Resumes the recorder
     */
    synchronized public void resume() {
        DYLog.warnAndRecord(TAG, "onResume");
        state = RecorderState.START;
        if (audioController != null) {
            audioController.resume();
        }
        if (videoController != null) {
            videoController.resume();
        }
        if (muxerStarted && muxer != null) {
            muxerPaused = false;
            muxer.resume();
            if (muxerInfoListener != null) {
                muxerInfoListener.onMuxerInfo(3, "");
            }
        }
    }

    /**
     * Sets mute value
     *
     * @param z If true, mutes the audio
     */
    public void setMute(boolean z) {
        DYLog.warnAndRecord(TAG, "setMuteValue ： " + z);
        if (audioController != null) {
            audioController.setMuted(z);
        }
    }

    /**
     * Gets the frame rate from video configuration
     *
     * @return Frame rate or 0
     */
    public int getFrameRate() {
        return videoConfig != null ? videoConfig.getFps() : 0;
    }

    /**
     * The codec-config bit takes priority and maps to 2. Flags exactly equal to the key-frame flag
     * give 1, so a key frame carrying any other bit is typed 0, as is everything else.
     */
    private int getFrameType(MediaCodec.BufferInfo bufferInfo) {
        int frameType = 0;
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            frameType = 2;
        } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
            frameType = 1;
        }

        return frameType;
    }

    private IEncoderListener videoListener = new IEncoderListener() {
        @Override
        public void onFormatChanged(MediaType type, MediaFormat format) {
            DYLog.warnAndRecord(TAG, type + " -- OutputFormatChange : " + format);
            // Besides saving the format for startMuxer, this is where LIVE and SCREEN sessions
            // start audio capture and the engine, since start only started video.
            videoFormat = format;
            if (audioController != null) {
                audioController.start();
            }
            if (recordEngine != null) {
                recordEngine.start();
            }
        }

        @Override
        public void onEncodedData(MediaType type, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
            // Output is dropped only in STOP, so buffers still flow in NONE, PREPARE and PAUSE.
            if (state != RecorderState.STOP) {
                if (byteBuffer != null && bufferInfo != null) {
                    // The engine gets its own array holding the bytes from offset to offset + size
                    // of the codec buffer.
                    byte[] data = new byte[bufferInfo.size];
                    byteBuffer.position(bufferInfo.offset);
                    byteBuffer.get(data, 0, bufferInfo.size);
                    // Timestamps are rebased on baseTimeUs and clamped at 0, so a buffer stamped
                    // before the session start is sent at time 0.
                    long timeStamp = bufferInfo.presentationTimeUs - baseTimeUs;
                    if (timeStamp < 0) {
                        timeStamp = 0;
                    }
                    int frameType = getFrameType(bufferInfo);

                    if (recordEngine != null) {
                        recordEngine.writeEncodedVideo(data, bufferInfo.size, timeStamp, frameType);
                        // The same buffer and info are offered to the local file, and writeVideo
                        // does nothing unless a muxer is running.
                        writeVideo(byteBuffer, bufferInfo);
                    }
                }
            }
        }

        @Override
        public void onError(MediaType type, Exception e) {
            synchronized (lock) {
                DYLog.debugWithException(TAG, e);
            }
        }

        @Override
        public void onEncoderStopped(MediaType type) {
        }
    };

    private IEncoderListener audioListener = new IEncoderListener() {
        @Override
        public void onFormatChanged(MediaType type, MediaFormat format) {
            // Only an AUDIO format is stored; startMuxer needs it alongside videoFormat.
            if (type == MediaType.AUDIO) {
                DYLog.warnAndRecord(TAG, type + " -- OutputFormatChange : " + format);
                audioFormat = format;
            }
        }

        @Override
        public void onEncodedData(MediaType type, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
            if (state != RecorderState.STOP) {
                if (byteBuffer != null && bufferInfo != null) {
                    byte[] data = new byte[bufferInfo.size];
                    byteBuffer.position(bufferInfo.offset);
                    byteBuffer.get(data, 0, bufferInfo.size);
                    long timeStamp = bufferInfo.presentationTimeUs - baseTimeUs;
                    if (timeStamp < 0) {
                        timeStamp = 0;
                    }
                    int frameType = getFrameType(bufferInfo);

                    if (recordEngine != null) {
                        // Same copy, rebase and clamp as the video path, and a codec-config audio
                        // buffer is sent as frame type 2.
                        recordEngine.writeEncodedAudio(data, bufferInfo.size, timeStamp, frameType);
                        // Audio also goes through shouldWrite, so in video modes an audio buffer
                        // without the key-frame flag is not written until some buffer with that
                        // flag has been seen.
                        writeAudio(byteBuffer, bufferInfo);
                    }
                }
            }
        }

        @Override
        public void onError(MediaType type, Exception e) {
            synchronized (lock) {
                DYLog.debugWithException(TAG, e);
            }
        }

        @Override
        public void onEncoderStopped(MediaType type) {
        }
    };

    /**
     * Gets performance counters
     *
     * @param counters Array to fill with counter values
     * @return Result from the engine, or 0 without one
     */
    public int getCounters(long[] counters) {
        return recordEngine != null ? recordEngine.getStatistics(counters) : 0;
    }

    /**
     * Checks if the engine is idle
     *
     * @return true if idle
     */
    public boolean isEngineIdle() {
        return recordEngine != null ? recordEngine.isIdle() : true;
    }

    /**
     * Checks if the engine is active
     *
     * @return true if active
     */
    public boolean isEngineActive() {
        return recordEngine != null ? recordEngine.isActive() : false;
    }

    /**
     * Checks if the engine is busy
     *
     * @return true if busy
     */
    public boolean isEngineBusy() {
        return recordEngine != null ? recordEngine.isBusy() : false;
    }

    /**
     * Checks if the engine is recording
     *
     * @return true if recording
     */
    public boolean isEngineRecording() {
        return recordEngine != null ? recordEngine.isRecording() : false;
    }

    /**
     * Gets the engine state
     *
     * @return Engine state or -1
     */
    public int getEngineState() {
        return recordEngine != null ? recordEngine.getStatus() : -1;
    }

    /**
     * Exchanges QoS data with the record engine
     *
     * @param qos QoS object
     * @return Result from the engine, or -1 without one
     */
    public int setQoS(DYSPQoS qos) {
        return recordEngine != null ? recordEngine.getQoS(qos) : -1;
    }

    /**
     * Checks if audio is muted
     *
     * @return true if muted
     */
    public boolean isAudioMuted() {
        return audioController != null ? audioController.isMuted() : false;
    }

    /**
     * Sets the remote video coordinate
     *
     * @param crop Whether to crop
     * @param left Left coordinate
     * @param top Top coordinate
     * @param right Right coordinate
     * @param playerId Player ID
     * @return Result from the engine, or -1 without one
     */
    public int setCropRect(boolean crop, float left, float top, float right, float playerId) {
        return recordEngine != null ? recordEngine.setRemoteVideoCoordinate(crop, left, top, right, playerId) : -1;
    }

    /**
     * Sets the bitrate mode
     *
     * @param bitrateMode Bitrate mode
     * @return Toggle result or -1
     */
    public int setBitrateMode(int bitrateMode) {
        return recordEngine != null ? recordEngine.toggleWindow(bitrateMode) : -1;
    }

    /**
     * Sets the privacy image
     *
     * @param bitmap Bitmap for privacy protection
     */
    synchronized public void setPrivacyImage(Bitmap bitmap) {
        DYLog.warnAndRecord(TAG, "setPrivacyBitmap");
        // Privacy images apply only to a screen controller; with any other controller or none, the
        // call does nothing.
        if (videoController != null && videoController instanceof ScreenVideoController) {
            ScreenVideoController screenCtlr = (ScreenVideoController) videoController;
            if (screenCtlr != null) {
                screenCtlr.setPrivacyBitmap(bitmap);
            }
        }
    }

    /**
     * Sets the privacy mode
     *
     * @param in Whether to enable privacy mode
     */
    synchronized public void setPrivacyEnabled(boolean in) {
        DYLog.warnAndRecord(TAG, "setPrivacyMode");
        if (videoController != null && videoController instanceof ScreenVideoController) {
            ScreenVideoController screenCtlr = (ScreenVideoController) videoController;
            if (screenCtlr != null) {
                screenCtlr.setPrivacyMode(in);
            }
        }

        // Privacy mode goes to the screen video controller and to the filtered audio controller,
        // each only when present with that type.
        if (audioController != null && audioController instanceof FilteredAudioController) {
            FilteredAudioController filteredAudioController = (FilteredAudioController) audioController;
            if (filteredAudioController != null) {
                filteredAudioController.setPrivacyMode(in);
            }
        }
    }

    /**
     * Checks if privacy mode is active
     *
     * @return true if privacy mode is active
     */
    synchronized public boolean isPrivacyActive() {
        // With a screen controller this reports its privacy mode; with any other controller or
        // none it logs an error and returns true.
        if (videoController != null && videoController instanceof ScreenVideoController) {
            if (((ScreenVideoController)videoController) != null) {
                return ((ScreenVideoController)videoController).isPrivacyMode();
            }
        } else {
            DYLog.errorAndRecord(TAG, "Invalid EncoderCoreVideo");
            return true;
        }

        return false;
    }

    /**
     * Sets the log level
     *
     * @param level Log level
     */
    public void setEngineLogLevel(int level) {
        DYLog.warnAndRecord(TAG, "setLogLevel");
        if (recordEngine != null) {
            recordEngine.setLogLevel(level);
        }
    }

    /**
     * Sets log enable state
     *
     * @param enabled Whether to enable logging
     */
    public static void setLogEnabled(boolean enabled) {
        DYLog.warnAndRecord(TAG, "setLogEnable");
        // These static calls go straight to RecordEngine's static methods and need no recorder
        // instance.
        RecordEngine.setLogEnabled(enabled);
    }

    /**
     * Checks if logging is enabled
     *
     * @return true if logging is enabled
     */
    public static boolean isLogEnabled() {
        DYLog.warnAndRecord(TAG, "isLogEnable");
        return RecordEngine.isLogEnabled();
    }

    /**
     * Sets log path
     *
     * @param path Path for log files
     */
    public static void setLogPath(String path) {
        DYLog.warnAndRecord(TAG, "setLogPath");
        RecordEngine.setLogPath(path);
    }

    /** Muxer callback */
    public interface MuxerInfoListener {
        /**
         * Signals sent here: 0 first key frame accepted, 1 stopped, 2 paused, 3 resumed, -1
         * exception while starting or stopping, -2 start requested before both encoder formats
         * were known.
         */
        void onMuxerInfo(int currentSignal, String msg);
    }

    /**
     * Starts local muxer save
     *
     * @param savePath Path to save the recording
     */
    synchronized public void startMuxer(String savePath) {
        DYLog.warnAndRecord(TAG, "startMuxer save path ：" + savePath);
        // Both formats exist only after each encoder has reported its output format, so calling
        // this before a session is encoding reports -2 and creates no file.
        if (audioFormat != null && videoFormat != null) {
            try {
                muxer = new MediaMuxerWrapper(savePath);
                // Both tracks are added before start, the order a MediaMuxer needs.
                muxer.addTrack(audioFormat);
                muxer.addTrack(videoFormat);
                muxer.start();
                if (videoController instanceof CameraVideoController) {
                    ((CameraVideoController)videoController).syncFrame();
                }
                // The flags are set only after start succeeded; on any exception, stopMuxer resets
                // them and -1 is reported.
                muxerStarted = true;
                firstKeyFrameSeen = false;
                muxerPaused = false;
            } catch (Exception e) {
                DYLog.debugWithException(TAG, e);
                stopMuxer();
                if (muxerInfoListener != null) {
                    muxerInfoListener.onMuxerInfo(-1, "开始录制异常");
                }
            }
        } else {
            if (muxerInfoListener != null) {
                muxerInfoListener.onMuxerInfo(-2, "未开始直播");
            }
        }
    }

    /**
     * Stops local muxer save
     */
    synchronized public void stopMuxer() {
        DYLog.warnAndRecord(TAG, "stopMuxer");
        try {
            // muxerStarted is cleared before stopping, so writeAudio and writeVideo stop writing
            // even if muxer.stop throws; on a throw, muxer is not nulled and -1 is reported
            // instead of 1.
            muxerStarted = false;
            if (muxer != null) {
                muxer.stop();
            }
            muxer = null;
            firstKeyFrameSeen = false;
            muxerPaused = false;
            if (muxerInfoListener != null) {
                muxerInfoListener.onMuxerInfo(1, "");
            }
        } catch (Exception e) {
            DYLog.debugWithException(TAG, e);
            if (muxerInfoListener != null) {
                muxerInfoListener.onMuxerInfo(-1, "停止录制异常");
            }
        }
    }

    /**
     * Checks if muxer is started
     *
     * @return true if muxer is started
     */
    public boolean isMuxerStarted() {
        return muxerStarted;
    }

    /**
     * Checks if a muxer packet should be written
     *
     * @param bufferInfo Buffer info
     * @return true if packet should be written
     */
    public boolean shouldWrite(MediaCodec.BufferInfo bufferInfo) {
        boolean toWrite = true;
        // Audio-only and external-data sessions write every packet. Other modes drop packets until
        // one carries the key-frame bit, tested bitwise unlike getFrameType, and then report
        // signal 0 once.
        if (!firstKeyFrameSeen && type != Type.AUDIO_LIVE && type != Type.EXTERNALDATA_LIVE) {
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                firstKeyFrameSeen = true;
                if (muxerInfoListener != null) {
                    muxerInfoListener.onMuxerInfo(0, "");
                }
            } else {
                toWrite = false;
            }
        }
        return toWrite;
    }

    private void writeAudio(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        if (muxerStarted && muxer != null && shouldWrite(bufferInfo)) {
            try {
                // Paused samples are dropped, not queued.
                if (!muxerPaused) {
                    muxer.writeSampleData(MediaType.AUDIO, byteBuffer, bufferInfo);
                }
            } catch (Exception e) {
                DYLog.debugWithException(TAG, e);
            }
        }
    }

    private void writeVideo(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        if (muxerStarted && muxer != null && shouldWrite(bufferInfo)) {
            try {
                if (!muxerPaused)  {
                    muxer.writeSampleData(MediaType.VIDEO, byteBuffer, bufferInfo);
                }
            } catch (Exception e) {
                DYLog.debugWithException(TAG, e);
            }
        }
    }

    /**
     * Sets muxer info listener
     *
     * @param listener Muxer info listener
     */
    public void setMuxerInfoListener(MuxerInfoListener listener) {
        muxerInfoListener = listener;
    }

    /**
     * Sets watermark for video recording
     *
     * @param watermark The watermark bean
     */
    public void setWatermark(WatermarkBean watermark) {
        this.watermark = watermark;
        if (watermark != null && videoController != null) {
            videoController.setWatermark(this.watermark);
        }
    }

    /**
     * Sets mapping for video rendering
     *
     * @param mapping The mapping bean
     */
    public void setMapping(MappingBean mapping) {
        // A null result from no config, a null bean or a zero size is stored, so a later configure
        // applies no overlay, but the controller keeps whatever overlay it had.
        mappingRect = computeMappingRect(mapping);
        if (mappingRect != null && videoController != null) {
            videoController.setOverlay(mappingRect);
        }
    }

    /**
     * Clears the mapping and the buffered audio
     */
    public void clearEffects() {
        // The overlay and any buffered background audio are dropped, while the watermark stays.
        if (videoController != null) {
            videoController.clearOverlay();
        }
        if (audioBuffer != null) {
            audioBuffer.clear();
        }
        mappingRect = null;
    }

    /**
     * Converts a pixel rectangle into center-based fractions of the configured video size, each
     * capped at 1.0. For a 1280x720 video and a bean at x=100, y=50, sized 200x100, the center is
     * (200, 100), giving x=0.15625, y≈0.139, w=0.15625, h≈0.139.
     */
    private MappingRect computeMappingRect(MappingBean mappingBean) {
        // Mapping frame.
        MappingRect rect = null;
        if (videoConfig != null && mappingBean != null && mappingBean.width != 0
                && mappingBean.height != 0 && videoConfig.getWidth() != 0 && videoConfig.getHeight() != 0) {
            float centerX = mappingBean.x * 1.0f + mappingBean.width / 2.0f;
            float centerY = mappingBean.y * 1.0f + mappingBean.height / 2.0f;
            float x = centerX / videoConfig.getWidth();
            float y = centerY / videoConfig.getHeight();
            float w = (float) mappingBean.width / videoConfig.getWidth();
            float h = (float) mappingBean.height / videoConfig.getHeight();
            rect = new MappingRect(Math.min(x, 1.0f), Math.min(y, 1.0f), Math.min(w, 1.0f), Math.min(h, 1.0f), mappingBean.mappingData, mappingBean.mappingType, mappingBean.mappingFlags);
        }
        return rect;
    }

    /**
     * Mixes external audio into the recording
     *
     * @param pcm PCM audio data
     * @param sampleRate Sample rate
     * @param channelCount Channel count
     */
    public void mixAudio(byte[] pcm, int sampleRate, int channelCount) {
        // Nothing is buffered without an audio configuration, since the target rate and channel
        // count come from it.
        if (audioConfig == null || pcm == null) {
            return;
        }
        if (!transcodeEnabled) {
            // transcode off -> only buffer when transcode is on
            if (audioBuffer.available() > 0) {
                // Emptying the buffer also means applyVolume finds no background audio to mix
                // while transcoding is off.
                audioBuffer.clear();
            }
            return;
        }
        // Input and output count as stereo only when their channel count is exactly 2, and
        // anything else counts as mono; the rate is converted to the configured sample rate.
        byte[] converted = PcmConverter.convertPcm(
                pcm,
                pcm.length,
                channelCount == 2,
                audioConfig.getChannelCount() == 2,
                sampleRate,
                audioConfig.getSampleRate());
        audioBuffer.write(converted, converted.length);
    }

    /**
     * Sets the BGM volume
     *
     * @param volume Volume value
     */
    public void setBgmVolume(float volume) {
        // Read by audioProcessCallback on the next mic buffer and passed to AudioMixer.mixPcm16
        // without any range check here.
        bgmVolume = volume;
    }

    /**
     * Sets the mic volume
     *
     * @param volume Volume value
     */
    public void setMicVolume(float volume) {
        micVolume = volume;
    }

    /**
     * Gets the BGM volume
     *
     * @return BGM volume
     */
    public float getBgmVolume() {
        return bgmVolume;
    }

    /**
     * Gets the mic volume
     *
     * @return Mic volume
     */
    public float getMicVolume() {
        return micVolume;
    }

    /**
     * Sets whether transcoding is enabled
     *
     * @param enabled Whether transcoding is enabled
     */
    public void setTranscodeEnabled(boolean enabled) {
        transcodeEnabled = enabled;
    }

    /**
     * Gets the max audio level
     *
     * @return Max audio level
     */
    public int getMaxAudioLevel() {
        // Fixed upper bound that matches the clamp in computeAudioLevel.
        return 100;
    }

    /**
     * Gets the computed audio level
     *
     * @return Audio level
     */
    public int getAudioLevel() {
        return audioLevel;
    }

    /**
     * Reads the bytes as little-endian signed 16-bit samples and scales their mean absolute
     * amplitude so that 20% of full scale or more gives 100. For two samples of 3277, amplitude is
     * 6554 and level = 6554 * 500 / (2 * 32767) ≈ 50.
     */
    private void computeAudioLevel(byte[] data, int offset, int size) {
        if (data == null || size == 0) {
            return;
        }
        // When size does not exceed offset, nothing is measured and audioLevel keeps its previous
        // value.
        if (size - offset <= 0) {
            return;
        }
        // length counts bytes, so the loop steps two bytes per sample and length / 2f below is the
        // sample count.
        int length = size - offset;
        long amplitude = 0;
        for (int i = 0; i < length; i += 2) {
            // Little-endian 16-bit sample; the low byte must not be sign-extended
            short value = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            amplitude += Math.abs(value);
        }
        float level = amplitude * 500f / ((length / 2f) * Short.MAX_VALUE);
        audioLevel = (int) (level >= 100 ? 100 : level);
    }

    /**
     * Mixes in place: size bytes of background audio are read from audioBuffer and combined with
     * the mic data by AudioMixer.mixPcm16 using the two volumes. When read yields null the mic
     * data passes through unchanged, and the same array is returned either way.
     */
    private byte[] applyVolume(byte[] data, int size, float bgmVolume, float micVolume) {
        if (audioBuffer != null) {
            byte[] bgmData = audioBuffer.read(size);
            if (bgmData != null) {
                AudioMixer.mixPcm16(data, bgmData, bgmVolume, micVolume);
            }
        }
        return data;
    }

    /**
     * Gets the video width from config
     *
     * @return Width or 0
     */
    public int getVideoWidth() {
        // Configured width before alignment; prepare sends the aligned value to the engine.
        return videoConfig != null ? videoConfig.getWidth() : 0;
    }

    /**
     * Gets the video height from config
     *
     * @return Height or 0
     */
    public int getVideoHeight() {
        return videoConfig != null ? videoConfig.getHeight() : 0;
    }

    /**
     * Passes engine events to the caller's listener and tolerates a null one, except INFO_CONTROL,
     * which is consumed here as an orientation request for the video controller.
     */
    class InfoListenerWrapper implements DYMediaRecorderInterfaceOnInfoListener {
        DYMediaRecorderInterfaceOnInfoListener listener;

        public InfoListenerWrapper(DYMediaRecorderInterfaceOnInfoListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStartRecorder() {
            if (listener != null) {
                listener.onStartRecorder();
            }
        }

        @Override
        public void onStopRecorder() {
            if (listener != null) {
                listener.onStopRecorder();
            }
        }

        @Override
        public void onInfo(int what, int extra, int powerAllocated) {
            // extra carries the requested orientation, and the caller's listener never sees
            // INFO_CONTROL, even when there is no video controller to receive it.
            if (what == DYMediaRecorderInterface.INFO_CONTROL) {
                if (videoController != null) {
                    videoController.requestOrientation(extra);
                }
            } else {
                if (listener != null) {
                    listener.onInfo(what, extra, powerAllocated);
                }
            }
        }

        @Override
        public void onError(int err, int what) {
            if (listener != null) {
                listener.onError(err, what);
            }
        }
    }
}
