/*
 * Wraps a native audio and video recorder in a status-driven Java object: prepare moves it to
 * prepared, start to recording, stop to stopped and release back to idle. Raw or encoded frames
 * are passed straight through to native writers, and the encoded video path also checks free disk
 * space periodically. Native events come back through a weak reference into postEventFromNative
 * and are queued on a private handler thread. From there they reach the current info listener. A
 * broadcast receiver for storage removal is registered while recording and stops the disk recorder
 * when media goes away.
 */
package live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import live.utils.BasebandUtils;
import live.utils.DiskUtils;

/**
 * Java side of a native recorder. Native code keeps its own state (see mNativeContext) and reports
 * events through postEventFromNative, which are passed to listeners on a dedicated handler thread.
 * Status codes: 0 idle, 2 prepared, 3 recording, 4 stopping, 5 stopped, 6 paused.
 * Without the native library (NativeLoader.isLoaded() false) the native calls are skipped and report success (0),
 * and start and stop post the started (101) and stopped (102) events the native pusher posts, so the recorder goes
 * through its states without encoding or pushing anything.
 */
public class RecordEngine implements DYMediaRecorderInterface {

    private static final String TAG = "ZC_JAVA_RecordEngine";

    /**
     * Fixed at class load under external storage; init hands it to the native logger on every
     * construction.
     */
    private static final String LOG_DIR;

    private static boolean initialized = false;    // 是否初始化了
    private long mNativeContext; // accessed by native methods
    private int status = 0;  // 录制状态.
    private RecordEventHandler eventHandler;  // 回调
    private BroadcastReceiver mediaReceiver;
    private boolean receiverRegistered;
    private DYMediaRecorderInterfaceOnInfoListener infoListener;
    private Map<String, String> extraParams;
    /**
     * Encoded video writes since the last prepare or start; every tenth write triggers a
     * disk-space check.
     */
    private long writeCount;
    /**
     * Once true, the disk-space check is skipped; set on low space and by stop, cleared by prepare
     * and start.
     */
    private boolean diskFull;
    /**
     * Last value read from the native side; returned as-is once stopped, so the final duration
     * survives stop.
     */
    private double recordingTime = 0;


    static {
        // Load the library. If it's already loaded, this does nothing.
        NativeLoader.loadLibraries();
        // LOG_DIR is only computed after the library load attempt, whether or not it succeeded.
        initialized = true;
        LOG_DIR = Environment.getExternalStorageDirectory().getPath() + "/liveapp/logs/videolib";
    }

    /**
     * 构造函数.
     */
    public RecordEngine() {
        // 初始化.
        init();
        this.receiverRegistered = false;

        // Registered only after a successful start and removed by stop, so it reacts only while a
        // session is live.
        mediaReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                DYLog.infoAndRecord(TAG, "action:" + action);
                // 设备拔出
                if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_REMOVED.equals(action)) {
                    if (NativeLoader.isLoaded()) {
                        // Reason 0 marks media removal, unlike reason 1 used when free space runs
                        // low.
                        native_stopDiskRecorder(0);
                    }
                }

                if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {

                }

            }
        };

        // Level 5 in debug mode, otherwise 2; both calls do nothing while the native library is
        // absent.
        setLogLevel(NativeLoader.debugMode ? 5 : 2);
        setLogEnabled(true);
    }


    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }


    @Override
    public int prepare(String liveUrl, String record_path, int widthVal, int heightVal, int video_bitrate,
                       int frameRate, int audio_bitrate, int audio_sampling_freq, int channel_num, int v_preset,
                       int a_preset, int a_profile, int buffer_seconds) {

        DYLog.info(TAG, "[prepare] ");
        this.recordingTime = 0;
        // liveUrl is used as a file path here, and its parent directories are created before
        // native prepare.
        File file = new File(liveUrl);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Map<String, String> metadata = buildMetadata();

        // Keys and values are copied in the same loop, so index i in both arrays always describes
        // one entry.
        String[] metadataKeys = new String[metadata.size()];
        String[] metadataValues = new String[metadata.size()];
        int i = 0;
        for (String key : metadata.keySet()) {
            metadataKeys[i] = key;
            metadataValues[i] = metadata.get(key);
            i++;
        }

        writeCount = 0;
        diskFull = false;
        int res = !NativeLoader.isLoaded() ? 0 : native_prepareRecorder(liveUrl, record_path, widthVal, heightVal, video_bitrate, frameRate,
                audio_bitrate, audio_sampling_freq, channel_num, v_preset, a_preset, a_profile, buffer_seconds,
                metadataKeys, metadataValues);
        // A negative result is returned as-is and leaves the status unchanged; any non-negative
        // result becomes 0 and marks the recorder prepared.
        if (res < 0) {
            DYLog.errorAndRecord(TAG, "[prepare] native_prepareRecorder failed .res = " + res);
        } else {
            res = 0;
            status = 2;
        }

        return res;
    }

    @Override
    public int prepareAudio(String liveUrl, String record_path, int audio_bitrate, int audio_sampling_freq, int channel_num, int buffer_seconds) {

        DYLog.info(TAG, "[prepare audio live] ");
        this.recordingTime = 0;
        File file = new File(liveUrl);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Map<String, String> metadata = buildMetadata();


        String[] metadataKeys = new String[metadata.size()];
        String[] metadataValues = new String[metadata.size()];
        int i = 0;
        for (String key : metadata.keySet()) {
            metadataKeys[i] = key;
            metadataValues[i] = metadata.get(key);
            i++;
        }

        writeCount = 0;
        diskFull = false;
        // Same flow as prepare but with audio-only parameters; success also moves the status to
        // prepared.
        int res = !NativeLoader.isLoaded() ? 0 : native_prepareAudioRecorder(liveUrl, record_path, audio_bitrate, audio_sampling_freq, channel_num, buffer_seconds,
                metadataKeys, metadataValues);
        if (res < 0) {
            DYLog.errorAndRecord(TAG, "[prepare] native_prepareRecorder failed .res = " + res);
        } else {
            res = 0;
            status = 2;
        }

        return res;
    }


    /**
     * Builds the stream metadata from device, build, network and encoder settings, then merges
     * extraParams over the defaults.
     */
    private Map<String, String> buildMetadata() {
        Map<String, String> metadata = new HashMap<String, String>();
        metadata.put("priv_system", "LiveApp android " + "");
        metadata.put("priv_version", DYConstant.PLUGIN_VERSION);
        metadata.put("priv_phone", Build.BRAND + " " + Build.MODEL + " " + Build.PRODUCT);
        metadata.put("priv_baseband", BasebandUtils.getBasebandVersion());
        metadata.put("priv_sdk_version", "" + Build.VERSION.SDK_INT);
        metadata.put("priv_network", DYConstant.NETWORK_TYPE + " " + DYConstant.NETWORK_INFO);

        metadata.put("priv_X264_P", DYConstant.X264_PROFILE);
        metadata.put("priv_X264_L", DYConstant.X264_LEVEL);
        metadata.put("priv_framerate", DYConstant.VIDEO_FPS + "");
        metadata.put("priv_loc", DYConstant.LOCATION_DETAIL + "");

        // Extra entries can overwrite any default key put above, but not the time zone and start
        // time, which are written afterwards.
        if (this.extraParams != null && this.extraParams.size() > 0) {
            for (Map.Entry<String, String> entry : this.extraParams.entrySet()) {
                metadata.put(entry.getKey(), entry.getValue());
            }
        }

        metadata.put("priv_timezone", java.util.TimeZone.getDefault().getID());
        metadata.put("priv_starttime", new Date().toString());
        return metadata;
    }


    /**
     * 是否处于空闲状态.
     */
    @Override
    public boolean isIdle() {
        return status == 0;
    }

    /**
     * 是否处于准备完成状态.
     *
     * @return true: 已准备, false: 未准备.
     */
    @Override
    public boolean isPrepared() {
        return status == 2;
    }

    /**
     * 是否处于录制状态.
     *
     * @return true: 录制中, false: 未录制.
     */
    @Override
    public boolean isRecording() {
        return status == 3;
    }


    /**
     * 是否已暂停
     */
    @Override
    public boolean isPaused() {
        return status == 6;
    }

    @Override
    public boolean isStopped() {
        return status == 5;
    }


    /** A session exists: prepared, recording, stopping or paused. */
    public boolean isRunning() {
        return status == 2 || status == 3 || status == 4 || status == 6;
    }

    /** Streaming or paused. */
    public boolean isActive() {
        return status == 3 || status == 6;
    }

    /** Stopping. */
    public boolean isBusy() {
        return status == 4;
    }

    public int getStatus() {
        return status;
    }

    private static native boolean native_getLogEnable();

    private static native void native_setLogEnable(boolean enable);


    public static void setLogEnabled(boolean enable) {
        if (NativeLoader.isLoaded()) {
            native_setLogEnable(enable);
        }
    }

    /**
     * Reports false, not the native setting, whenever the library is absent.
     */
    public static boolean isLogEnabled() {

        if (NativeLoader.isLoaded()) {
            return native_getLogEnable();
        } else {
            return false;
        }
    }

    private static native void native_setLogPath(String path);


    public static void setLogPath(String path) {
        if (NativeLoader.isLoaded()) {
            native_setLogPath(path);
        }
    }

    private static native void native_loge(String str, String cls, String mtd, long lineNum, String msg);

    /**
     * Index 0 of the stack trace is this method itself, so index 1 is its caller; the native log
     * receives the caller's class, method and line, not this wrapper's.
     */
    public static void logError(String str, String msg) {
        if (NativeLoader.isLoaded()) {
            Exception e = new Exception();
            StackTraceElement[] elements = e.getStackTrace();
            native_loge(str, elements[1].getClassName(), elements[1].getMethodName(), elements[1].getLineNumber(), msg);
        }
    }

    private static native void native_logw(String str, String cls, String mtd, long lineNum, String msg);

    /**
     * Same caller lookup as logError, at warning level.
     */
    public static void logWarn(String str, String msg) {
        if (NativeLoader.isLoaded()) {
            Exception e = new Exception();
            StackTraceElement[] elements = e.getStackTrace();
            native_logw(str, elements[1].getClassName(), elements[1].getMethodName(), elements[1].getLineNumber(), msg);
        }
    }

    private static native void native_logi(String str, String cls, String mtd, long lineNum, String msg);

    public static void logInfo(String str, String msg) {
        if (NativeLoader.isLoaded()) {
            Exception e = new Exception();
            StackTraceElement[] elements = e.getStackTrace();
            native_logi(str, elements[1].getClassName(), elements[1].getMethodName(), elements[1].getLineNumber(), msg);
        }
    }

    private static native void native_logd(String str, String cls, String mtd, long lineNum, String msg);

    public static void logDebug(String str, String msg) {
        if (NativeLoader.isLoaded()) {
            Exception e = new Exception();
            StackTraceElement[] elements = e.getStackTrace();
            native_logd(str, elements[1].getClassName(), elements[1].getMethodName(), elements[1].getLineNumber(), msg);
        }
    }

    private static native void native_logv(String str, String cls, String mtd, long lineNum, String msg);

    public static void logVerbose(String str, String msg) {
        if (NativeLoader.isLoaded()) {
            Exception e = new Exception();
            StackTraceElement[] elements = e.getStackTrace();
            native_logv(str, elements[1].getClassName(), elements[1].getMethodName(), elements[1].getLineNumber(), msg);
        }
    }

    void init() {
        DYMediaRecorderInterfaceOnInfoListener listener = new DefaultInfoListener();
        setInfoListener(listener);
        // Each engine starts its own event thread; release quits its looper.
        HandlerThread thread = new HandlerThread("RecordEngine");
        thread.start();
        // Created before native_setup, so once the native side can post events,
        // postEventFromNative finds a handler.
        eventHandler = new RecordEventHandler(this, thread.getLooper());
        if (NativeLoader.isLoaded()) {
            // Only a weak reference is passed down, so native code does not keep the engine
            // reachable; postEventFromNative unwraps it.
            native_setup(new WeakReference<RecordEngine>(this), DYLivecore.getInstance().getContext());
        }
        setLogPath(this.LOG_DIR);

        // 输出版本名信息到记录日志
        DYLog.errorAndRecord(TAG, "VideoLib Version:" + DYConstant.SDK_VERSION);
    }

    private native int native_setup(Object mediarecorder_weakref, Context context);

    private native int native_prepareRecorder(String url, String record_path, int width, int height, int video_bitrate, int video_frame_rate, int audio_bitrate, int audio_sample_rate, int audio_channel, int v_preset, int a_preset, int a_profile, int buffer_seconds, String[] metaKeys, String[] metaValuess);

    private native int native_prepareAudioRecorder(String url, String record_path, int audio_bitrate, int audio_sample_rate, int audio_channel, int buffer_seconds, String[] metaKeys, String[] metaValuess);

    private native int native_release();

    private native int native_startRecorder(Context context);

    private native int native_stopRecorder(int flush_video, int flush_audio);  // 参数代表是否刷新视频编码和音频编码


    @Override
    public int start() {

        DYLog.info(TAG, "[start] mStatus:" + this.status);
        int res = -1;
        // Only a prepared recorder starts; from any other status res stays -1 and the status is
        // unchanged.
        if (this.status == 2) {
            writeCount = 0;
            diskFull = false;
            res = !NativeLoader.isLoaded() ? 0 : native_startRecorder(DYLivecore.getInstance().getContext());
            // The receiver is registered only on exactly 0, while the status check below accepts
            // any non-negative result.
            if (res == 0) {
                registerMediaReceiver();
                if (!NativeLoader.isLoaded()) {
                    // the started event, which the native pusher posts once its stream is up
                    eventHandler.sendEmptyMessage(101);
                }
            }
        }
        DYLog.info(TAG, "[start] res = " + res);
        if (res >= 0) {
            this.recordingTime = 0;
            this.status = 3;
        }
        return res;
    }


    /**
     * From recording or paused, it marks the recorder stopping, asks native code to stop (flags
     * sent as 1 or 0), and halts disk checks.
     */
    @Override
    public int stop(boolean flush_video, boolean flush_audio) {

        DYLog.info(TAG, "[stop] mStatus:" + status);
        int res = -1;
        if (this.status == 3 || this.status == 6) {
            // Set before the native call, so isBusy reports true while the native stop runs.
            this.status = 4;   // 停止进程
            res = !NativeLoader.isLoaded() ? 0 : native_stopRecorder(flush_video ? 1 : 0, flush_audio ? 1 : 0);  // 1代表true, 0代表false
            if (!NativeLoader.isLoaded()) {
                // the stopped event, as the native pusher posts it
                eventHandler.sendEmptyMessage(102);
            }
            diskFull = true;
        }
        // Runs for every status: the receiver is removed and the status ends at stopped even when
        // nothing was recording, in which case -1 is returned.
        unregisterMediaReceiver();
        DYLog.info(TAG, "[stop] res = " + res);
        this.status = 5;
        return res;
    }

    @Override
    public void setBufferSeconds(int bufferList) {
        if (NativeLoader.isLoaded()) {
            native_setBufferSeconds(bufferList);
        }
    }

    private native int native_setBufferSeconds(int bufferSeconds);

    @Override
    public void resetBufferList() {

        if (NativeLoader.isLoaded()) {
            native_resetBufferList();
        }
    }

    private native int native_resetBufferList();

    @Override
    public boolean isAvailable() {
        return true;
    }


    native private double native_getRecordingTime();


    public synchronized void registerMediaReceiver() {
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
            intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
            intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            DYLivecore.getInstance().getContext().registerReceiver(mediaReceiver, intentFilter);
            receiverRegistered = true;
        }
    }


    public synchronized void unregisterMediaReceiver() {
        if (receiverRegistered) {
            DYLivecore.getInstance().getContext().unregisterReceiver(mediaReceiver);
        }
        receiverRegistered = false;
    }


    /**
     * 释放资源.
     */
    @Override
    public int release() {

        DYLog.info(TAG, "[release] mStatus:" + this.status);
        // Flushes pending video but not audio before tearing down.
        stop(true, false);
        // Overrides the stopped status set by stop, so isIdle is true after release.
        status = 0;
        int res = !NativeLoader.isLoaded() ? 0 : native_release();
        DYLog.info(TAG, "[release] res:" + res);
        // The event thread quits once the events already queued (the stop above) are delivered.
        final Looper looper = eventHandler.getLooper();
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                looper.quit();
            }
        });
        return res;
    }

    /**
     * Idle reports 0, stopped reports the cached value, and any other status refreshes the cache
     * from native code first; without the library the cache just keeps its last value.
     */
    @Override
    public double getRecordingTime() {
        double result = 0.0;
        if (status == 0) {
            result = 0;
        } else if (status == 5) {
            result = recordingTime;
        } else {
            recordingTime = !NativeLoader.isLoaded() ? recordingTime : native_getRecordingTime();
            result = recordingTime;
        }
        return result;
    }

    /**
     * Runs on the engine's own HandlerThread, so listener callbacks never run on the thread that
     * called start or stop.
     */
    private class RecordEventHandler extends Handler {

        private RecordEngine engine;          // RecordEngine类指针

        public RecordEventHandler(RecordEngine engine, Looper looper) {
            super(looper);
            this.engine = engine;
        }

        @Override
        public void handleMessage(Message msg) {

            DYLog.debugAndRecord(TAG, "handleMessage:" + msg.what + ",msg.arg1:" + msg.arg1);
            switch (msg.what) {
                case INFO_START: {
                    // The listener is read when the message is delivered, so setInfoListener also
                    // affects events already queued.
                    if (infoListener != null) {
                        infoListener.onStartRecorder();
                    }
                }
                break;

                case INFO_STOP: {
                    if (infoListener != null) {
                        infoListener.onStopRecorder();
                    }
                }
                break;

                // arg1 and arg2 become the error's what and extra.
                case INFO_109:

                    if (infoListener != null) {
                        infoListener.onError(msg.arg1, msg.arg2);
                    }
                    break;

                case INFO_108:
                case INFO_120:
                case INFO_122:
                // These codes share one path: the message code is passed as the info type, with
                // arg1 and arg2 as what and extra.
                case INFO_CONTROL: {
                    logInfo(TAG, "onInfo type:" + msg.what + " what:" + msg.arg1 + ",extra:" + msg.arg2);
                    if (infoListener != null) {
                        infoListener.onInfo(msg.what, msg.arg1, msg.arg2);
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * Looks up the engine from the weak reference native_setup received and queues the event on
     * its handler thread; an event for a collected engine is logged and dropped.
     */
    private static void postEventFromNative(Object mediarecorder_ref, int what, int arg1, int arg2, Object obj) {
        RecordEngine engine = (RecordEngine) ((WeakReference) mediarecorder_ref).get();
        DYLog.info(TAG, "[postEventFromNative] what:" + what + ",arg1:" + arg1 + ",arg2:" + arg2 + ",c:" + engine);
        if (engine == null) {
            DYLog.errorAndRecord(TAG, "[postEventFromNative] RecordEngine is null");
            return;
        }

        if (engine.eventHandler != null) {
            // what, arg1, arg2 and obj carry over unchanged, so the handler's switch sees the
            // native event code directly.
            Message msg = engine.eventHandler.obtainMessage(what, arg1, arg2, obj);
            engine.eventHandler.sendMessage(msg);
        } else {
            DYLog.errorAndRecord(TAG, "[postEventFromNative] mEventHandler is null");
        }
    }

    /**
     * Returns the native result, or 0 without touching anything when the library is absent.
     */
    public int setLogLevel(int level) {

        return !NativeLoader.isLoaded() ? 0 : native_setLogLeave(level);
    }

    private native int native_setLogLeave(int level);


    /**
     * Without the library the samples are dropped silently; the native return value is not passed
     * back.
     */
    public void writeAudio(byte[] data, int size, long pts) {
        if (NativeLoader.isLoaded()) {
            native_writeAudio(data, size, pts);
        }
    }

    private native int native_writeAudio(byte[] data, int size, long pts);

    /**
     * 写视频原始数据
     */
    public void writeVideo(byte[] data, int width, int height, int pts) {
        if (NativeLoader.isLoaded()) {
            native_writeVideo(data, width, height, pts);
        }
    }

    private native int native_writeVideo(byte[] data, int size, int alpha, int pts);

    /**
     * 写编码后的音频数据
     */
    public synchronized int writeEncodedAudio(byte[] data, int size, long pts, int duration) {
        // Shares the engine's monitor with writeEncodedVideo and the receiver methods, so audio
        // and video writes never overlap; no disk check happens on this path.
        return !NativeLoader.isLoaded() ? 0 : native_writeEncodecAudio(data, size, pts, duration);
    }


    /**
     * 写编码后的视频数据, 每写10帧检查一次磁盘空间
     */
    public synchronized int writeEncodedVideo(byte[] data, int size, long pts, int duration) {

        // Example: with space running low, writes 1 to 9 skip the check, write 10 finds too little
        // space, stops the disk recorder with reason 1 and sets diskFull, and later writes no
        // longer check.
        if (!diskFull) {
            writeCount++;
            if (writeCount % 10 == 0) {

                if (!DiskUtils.hasEnoughSpace()) {
                    DYLog.infoAndRecord(TAG, "diskNotEnough is true");
                    if (NativeLoader.isLoaded()) {
                        native_stopDiskRecorder(1);
                    }
                    diskFull = true;
                }
            }
        }

        // The frame is still handed to native code after the disk recorder has been stopped.
        return !NativeLoader.isLoaded() ? 0 : native_writeEncodecVideo(data, size, pts, duration);
    }

    private native int native_stopDiskRecorder(int reason_flag);

    private native int native_writeEncodecVideo(byte[] data, int size, long pts, int duration);

    private native int native_writeEncodecAudio(byte[] data, int size, long pts, int duration);


    /**
     * The caller supplies the array to fill; without the library it is left untouched and 0 is
     * returned.
     */
    public int getStatistics(long[] values) {
        return !NativeLoader.isLoaded() ? 0 : native_getStatisticsInfo(values);
    }

    private native int native_getStatisticsInfo(long[] values);

    public int getQoS(DYSPQoS dyspQoS) {
        return !NativeLoader.isLoaded() ? 0 : native_getQoS(dyspQoS);
    }

    private native int native_getQoS(DYSPQoS qos);


    public int setRemoteVideoCoordinate(boolean mirror, float x, float y, float width, float height) {
        // Fractions are scaled by 10000 and truncated toward zero, e.g. x = 0.25 becomes 2500 and
        // width = 0.5 becomes 5000; mirror is sent as 1 or 0.
        int result = !NativeLoader.isLoaded() ? 0 : native_setRemoteVideoCoordinate(mirror ? 1 : 0, (int) (x * 10000), (int) (y * 10000), (int) (width * 10000), (int) (height * 10000));  // 注意， 这里有一个精度问题
        return result;
    }

    private native int native_setRemoteVideoCoordinate(int mirror, int x, int y, int width, int height);


    @Override
    public int toggleWindow(int level) {
        return !NativeLoader.isLoaded() ? 0 : native_toggleWindow(level);
    }

    private native int native_toggleWindow(int level);

    public static String generateLinkMicAuthKey(String groupId, int cdn, long recordId, int uid, int cid, String AuthKey) {
        // Without the library an empty key is returned instead of a generated one.
        String key = !NativeLoader.isLoaded() ? "" : native_genLinkMicAuthKey(groupId, cdn, recordId, uid, cid, AuthKey);
        return key;
    }

    private static native String native_genLinkMicAuthKey(String groupId, int cdn, long recordId, int uid, int cid, String AuthKey);


    /**
     * Static, so it needs no engine instance; it does nothing without the library.
     */
    public static void readPixelsPBO(int w, int h) {
        if (NativeLoader.isLoaded()) {
            native_glReadPixel4PBO(w, h);
        }
    }

    static private native void native_glReadPixel4PBO(int w, int h);

    /**
     * Replaces the default logging listener; null is tolerated because every handler branch checks
     * for it.
     */
    public void setInfoListener(DYMediaRecorderInterfaceOnInfoListener listener) {
        this.infoListener = listener;
    }

    /**
     * Installed by init so events are at least logged before a caller sets its own listener.
     */
    class DefaultInfoListener implements DYMediaRecorderInterfaceOnInfoListener {

        @Override
        public void onStartRecorder() {
            DYLog.debug(TAG, "onStartRecorder " + "");
        }


        @Override
        public void onStopRecorder() {
            DYLog.debugAndRecord(TAG, "onStopRecorder");
        }

        @Override
        public void onInfo(int type, int what, int extra) {
            DYLog.debugAndRecord(TAG, "onInfo type:" + type + " what:" + what + ",extra:" + extra);

        }

        @Override
        public void onError(int what, int extra) {
            DYLog.error(TAG, "onError what:" + what + ",extra:" + extra);
        }
    }
}
