/*
 * Records camera video and microphone audio into one file for later playback. Callers call
 * setParameters to build one camera video controller and one audio controller wired to a shared
 * encoder callback. They then call prepare, then start with a save path, may pause, resume and
 * mute, and finally call stop and release. Both controllers push formats and encoded samples into
 * that callback, which starts the muxer wrapper once an audio and a video format are both known
 * and then passes samples to it. Lifecycle events and each caught exception go to the Listener
 * when one is set, and the state field is read only by isStarted and release.
 */
package live;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import live.common.configuration.AudioConfiguration;
import live.common.configuration.VideoConfiguration;
import live.common.controller.audio.IAudioController;
import live.common.controller.audio.NormalAudioController;
import live.common.controller.video.CameraVideoController;
import live.common.controller.video.IVideoController;
import live.common.encoder.IEncoderListener;
import live.common.media.MediaCodecHelper;
import live.common.media.MediaType;
import live.utils.MediaMuxerWrapper;

/**
 * 视频录像模块
 */
public class DYMediaVODRecorder {

    private static final String TAG = "DYMediaVODRecorder";

    /** 录像监听 */
    public interface Listener {
        /**
         * 开始录像
         */
        void onStarted(int sesionId);

        /**
         * 停止录像
         */
        void onStopped(int sesionId);

        /**
         * 主动暂停
         */
        void onPaused();

        /**
         * 恢复录像
         */
        void onResumed();

        /**
         * 重置资源
         */
        void onReleased();

        /**
         * 错误
         */
        void onError(Exception e);
    }

    /** 录像状态 */
    private enum RecordState {
        /** 初始化 */
        NONE,
        /** 开始 */
        START,
        /** 暂停 */
        PAUSE,
        /** 停止 */
        STOP,
        /** 释放 */
        RELEASE
    }

    /** 录像Writer */
    private MediaMuxerWrapper writer;
    /** 录像监听 */
    private Listener listener;
    /** 视频编码Format */
    private MediaFormat videoFormat;
    /** 音频编码Format */
    private MediaFormat audioFormat;

    /** 视频配置 */
    private VideoConfiguration videoConfig;
    /** 音频配置 */
    private AudioConfiguration audioConfig;
    /** 录像录制状态 */
    private RecordState state = RecordState.NONE;

    /** 视频控制器 */
    private IVideoController videoController;
    /** 音频控制器 */
    private IAudioController audioController;

    /** 编码回调 */
    private IEncoderListener encoderListener = new IEncoderListener() {
        // Stores the newest format for each media type, so a later change of the same type
        // replaces the earlier one before onEncodedData adds the tracks. When the writer already
        // exists, the format is also added as a track and start is called at once. Any exception
        // goes to the listener, and the stored format is kept.
        @Override
        public void onFormatChanged(MediaType type, MediaFormat format) {
            // Locks the anonymous callback object, not the recorder, so this method and
            // onEncodedData exclude each other while the recorder's synchronized methods use a
            // different lock.
            synchronized (this) {
                if (type == MediaType.VIDEO) {
                    DYMediaVODRecorder.this.videoFormat = format;
                }

                if (type == MediaType.AUDIO) {
                    DYMediaVODRecorder.this.audioFormat = format;
                }

                if (writer != null) {
                    try {
                        DYLog.error(TAG, type + " -- OutputFormatChange : " + format);
                        writer.addTrack(format);
                        writer.start();
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }
                }
            }
        }

        // Ignores samples until start has created the writer. The first sample that arrives after
        // both formats are stored adds the audio track, then the video track, and starts the
        // writer. Each sample that gets past that step is passed to writeSampleData, and a write
        // failure reaches the listener without stopping later writes.
        @Override
        public void onEncodedData(MediaType type, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {

            synchronized (this) {
                if (writer != null) {

                    // 必须同时存在audio和video的format
                    if (!writer.isStarted() && videoFormat != null && audioFormat != null) {

                        // A failure here reaches the listener and the sample below is not written.
                        try {
                            // 先添加audio
                            writer.addTrack(audioFormat);
                            writer.addTrack(videoFormat);
                            writer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onError(e);
                            }
                            return;
                        }
                    }

                    try {
                        writer.writeSampleData(type, buffer, bufferInfo);
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }
                }
            }
        }

        // Nothing happens when an encoder stops; the writer is stopped only by the recorder's
        // stop.
        @Override
        public void onEncoderStopped(MediaType type) {

        }

        @Override
        public void onError(MediaType type, Exception e) {
            // Encoder errors are logged and passed on to the listener.
            DYLog.debugWithException(TAG, e);
            if (listener != null) {
                listener.onError(e);
            }
        }
    };

    /**
     * The camera view supplies the renderer that setParameters hands to the video controller; with
     * a null view, setParameters returns before building any controller.
     */
    public DYMediaVODRecorder(DYGLCameraView cameraView) {
        this.cameraView = cameraView;
    }

    /** 视频GLCameraView */
    private DYGLCameraView cameraView;

    /**
     * 设置录像参数
     * @param videoConfiguration 视频配置信息
     * @param audioConfiguration 音频配置信息
     */
    public synchronized void setParameters(VideoConfiguration videoConfiguration, AudioConfiguration audioConfiguration){

        DYLog.debugAndRecord(TAG, "setParameters start");
        if (cameraView == null) {
            new RuntimeException("DYMediaRecorder --> GLSurfaceView can't null");
            return;
        }
        // The configurations are kept even when null, and prepare later refuses to run unless both
        // are set.
        videoConfig = videoConfiguration;
        audioConfig = audioConfiguration;

        // Each controller is created only for a non-null configuration and gets the shared encoder
        // callback, so its formats and samples reach the same writer.
        if (videoConfiguration != null) {
            videoController = new CameraVideoController(cameraView.getRenderer(), videoConfiguration, true);
            videoController.setListener(encoderListener);
        }

        if (audioConfiguration != null) {
            audioController = new NormalAudioController(audioConfiguration);
            audioController.setListener(encoderListener);
        }

        DYLog.debugAndRecord(TAG, "setParameters end");
    }

    /**
     * 准备音视频控制器，成功返回0
     */
    public synchronized int prepare() {
        DYLog.debugAndRecord(TAG, "prepare start");
        // Both configurations must be present, even though setParameters builds each controller on
        // its own; -1 signals that one is missing.
        if (videoConfig == null || audioConfig == null) {
            DYLog.errorAndRecord(TAG, "VideoConfiguration or AudioConfiguration is null");
            return -1;
        }

        int ret;
        // Audio is prepared before video, and the first nonzero result is returned unchanged, so a
        // failed audio prepare leaves the video controller unprepared.
        if (audioController != null) {
            ret = audioController.prepare();
            if (ret != 0) {
                DYLog.errorAndRecord(TAG, "AudioController prepare failure!");
                return ret;
            }
        }

        if (videoController != null) {
            ret = videoController.prepare();
            if (ret != 0) {
                DYLog.errorAndRecord(TAG, "VideoController prepare failure!");
                return ret;
            }
        }

        DYLog.debugAndRecord(TAG, "prepare end");
        return 0;
    }

    /**
     * 设置录像监听
     */
    public void setListener(Listener listener) {
        // Not synchronized; each callback reads the field at the moment it fires.
        this.listener = listener;
    }

    /**
     * 开始录像
     */
    public synchronized void start(String savePath, int sesionId) {
        DYLog.debugAndRecord(TAG, "start start");

        // When MediaCodecHelper reports no baseline profile support, the only effect is onError,
        // and the state keeps its old value.
        if (!MediaCodecHelper.supportsBaselineProfile()) {
            if (listener != null) {
                listener.onError(new Exception("不支持Baseline编码格式"));
            }
            return;
        }
        // 初始化写文件
        try {
            // A new writer is created on each start, before the controllers begin, so their first
            // format and sample callbacks find it; if creation fails, no controller is started.
            writer = new MediaMuxerWrapper(savePath);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
            return;
        }

        if (videoController != null) {
            videoController.start();
        }

        if (audioController != null) {
            audioController.start();
        }

        if (listener != null) {
            listener.onStarted(sesionId);
        }

        // The state becomes START only on this success path, after the listener has been told.
        state = RecordState.START;
        DYLog.debugAndRecord(TAG, "start end");
    }

    /**
     * 停止录像
     */
    public synchronized void stop(int sesionId){
        DYLog.debugAndRecord(TAG, "stop start");

        // Each controller is stopped only if it reports itself running, so stop can run before
        // start or a second time, as release may do.
        if (audioController != null && audioController.isStarted()) {
            audioController.stop();
        }

        if (videoController != null && videoController.isRecording()) {
            videoController.stop();
        }

        // A writer error is reported but still lets onStopped fire and the state become STOP; the
        // writer reference is kept until release.
        if (writer != null) {
            try {
                writer.stop();
            } catch (Exception e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }
        }

        if (listener != null) {
            listener.onStopped(sesionId);
        }

        state = RecordState.STOP;
        DYLog.debugAndRecord(TAG, "stop end");
    }

    /**
     * 重置项
     */
    public synchronized void release(){
        DYLog.debugAndRecord(TAG, "release start");

        // Any state other than STOP, including NONE, START and PAUSE, runs stop with session id 0,
        // so the listener also receives onStopped(0).
        if (state != RecordState.STOP) {
            stop(0);
        }

        if (audioController != null) {
            audioController.release();
            audioController = null;
        }

        if (videoController != null) {
            videoController.release();
            videoController = null;
        }

        // The writer is dropped without another stop; the state stays STOP, so isStarted returns
        // false from here on.
        writer = null;

        if (listener != null) {
            listener.onReleased();
        }

        DYLog.debugAndRecord(TAG, "release end");
    }

    /**
     * 暂停
     */
    public synchronized void pause(){
        // Pauses audio, video and the writer in that order; the state is not changed, so isStarted
        // keeps its value while paused.
        DYLog.debugAndRecord(TAG, "pause");
        if (audioController != null) {
            audioController.pause();
        }
        if (videoController != null) {
            videoController.pause();
        }
        if (writer != null) {
            writer.pause();
        }
        if (listener != null) {
            listener.onPaused();
        }
    }

    /**
     * 恢复
     */
    public synchronized void resume(){
        DYLog.debugAndRecord(TAG, "resume");
        // Resumes in the same order as pause and, like pause, leaves the state untouched.
        if (audioController != null) {
            audioController.resume();
        }
        if (videoController != null) {
            videoController.resume();
        }
        if (writer != null) {
            writer.resume();
        }
        if (listener != null) {
            listener.onResumed();
        }
    }

    /**
     * 静音
     */
    public void setMuted(boolean mute) {
        // Not synchronized and affects only audio; before setParameters builds an audio controller
        // it has no effect.
        DYLog.debugAndRecord(TAG, "mute");
        if (audioController != null) {
            audioController.setMuted(mute);
        }
    }

    /**
     * 是否正在录像
     */
    public boolean isStarted(){
        // True only between a successful start and the next stop or release; pause and resume do
        // not change it.
        return state == RecordState.START;
    }
}
