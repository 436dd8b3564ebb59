/*
 * Saves the live stream to a local MP4 through a DYMediaRecorder's muxer and reports muxer events
 * to one OnMuxerStatusListener. The constructor registers this object as the recorder's muxer
 * listener. startRecording picks an output path and starts the muxer, and stopMuxer or
 * discardRecording stop it. onMuxerInfo turns the recorder's status codes into onStarted, onError
 * or onFinished calls that carry the stored path and stop flag.
 */
package com.dy.live.services;

import android.support.annotation.NonNull;

import com.evmeto.lib.utils.DYFileUtils;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import live.DYMediaRecorder;

import tv.douyu.control.manager.UserInfoManger;

class LiveMuxerController implements DYMediaRecorder.MuxerInfoListener {
    public static final String LIVE_MOMENT_DIR = "live_moment";
    private DYMediaRecorder recorder;
    private OnMuxerStatusListener statusListener;
    /**
     * Path of the current or last recording; it stays null until the first startRecording that
     * finds the muxer idle, and onFinished and discardRecording read it.
     */
    private String outputPath;

    /**
     * Handed to onFinished as its first argument; stopMuxer sets it and each startRecording resets
     * it to false.
     */
    private boolean stopped = false;

    LiveMuxerController(@NonNull DYMediaRecorder recorder, @NonNull OnMuxerStatusListener statusListener) {
        this.recorder = recorder;
        // Registering here sends every muxer status of this recorder to onMuxerInfo.
        this.recorder.setMuxerInfoListener(this);
        this.statusListener = statusListener;
    }


    boolean isRecording() {
        return recorder != null && recorder.isMuxerStarted();
    }

    void startRecording() {
        // A new path is built only while the muxer is idle, so a call during recording keeps the
        // current file; the stop flag is cleared in both cases.
        if (recorder != null && !recorder.isMuxerStarted()) {
            outputPath = buildOutputPath();
            recorder.startMuxer(outputPath);
            MasterLog.info("xiaoming-", "\n启动底层库开始录制" + System.currentTimeMillis());
        }
        stopped = false;
    }


    /**
     * Yields <live_moment folder>/<nickname>-yyyy-MM-dd-HH-mm-ss.mp4, so two calls in the same
     * second for the same nickname give the same path.
     */
    public static String buildOutputPath() {
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
        return DYFileUtils.getFolderPath(LIVE_MOMENT_DIR) + File.separator + UserInfoManger.getInstance().getNickname() + "-" + time + ".mp4";
    }

    public void discardRecording() {
        // Stops with the flag true so the finish callback can tell a discard apart from a normal
        // end, then deletes whatever file exists at the stored path.
        if (isRecording()) {
            stopMuxer(true);
        }

        if (this.outputPath == null) {
            return;
        }
        File outPutFile = new File(this.outputPath);
        if (outPutFile.exists()) {
            outPutFile.delete();
        }
    }

    void stopMuxer(boolean stopped) {
        // The flag is stored before stopping, even when nothing is recording, because onFinished
        // reads it once the recorder reports the stop.
        this.stopped = stopped;
        if (isRecording()) {
            MasterLog.info("xiaoming-", "\n调用XMediaRecorder.stopMuxer:的时间 " + System.currentTimeMillis());
            recorder.stopMuxer();
        }
    }


    void pauseMuxer() {
        if (isRecording()) {
            recorder.pause();
        }
    }

    void resumeMuxer() {
        // Resume is sent only while the muxer does not report itself started.
        if (recorder != null && !isRecording()) {
            recorder.resume();
        }
    }

    @Override
    public void onMuxerInfo(int state, String info) {
        if (statusListener != null) {
            // Codes other than the four matched ones are ignored, and so is every code when no
            // listener is set.
            switch (state) {
                case STATUS_RECORD_STOP:
                    MasterLog.info("xiaoming-", "\n收到结束回调,录制停止的的时间 " + System.currentTimeMillis());
                    statusListener.onFinished(stopped, outputPath);
                    break;
                case STATUS_RECORD_START:
                    statusListener.onStarted();
                    MasterLog.info("xiaoming-", "\n底层库回调开始录制: " + System.currentTimeMillis());
                    break;
                case STATUS_RECORD_ERROR:
                    statusListener.onError("录制出错，已停止");
                    break;
                case STATUS_NOT_LIVING:
                    statusListener.onError("当前未开启直播");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Receives the translated muxer events; onFinished gets the flag last set by stopMuxer or
     * startRecording together with the stored output path.
     */
    interface OnMuxerStatusListener {
        void onStarted();

        void onError(String message);

        void onFinished(boolean stop, String path);
    }


    private static final int STATUS_RECORD_ERROR = -1;

    private static final int STATUS_RECORD_START = 0;

    private static final int STATUS_RECORD_STOP = 1;

    private static final int STATUS_NOT_LIVING = -2;

    private static final int STATUS_CODE_2 = 2;

    private static final int STATUS_CODE_3 = 3;
}
