/*
 * Runs the camera side of an anchor's live broadcast as a bound service that an activity drives
 * through CameraRecorderBinder. init opens the camera into a GL view inside the given preview
 * layout and wires a media recorder to it. startLive asks RtmpManager for a push address; its
 * onSuccess callback configures and starts the recorder, and onStartRecorder then registers the
 * room with the server, after which periodic speed and QoS reports begin. A main-looper handler
 * drives those reports and the debounced pause and resume of the camera view, while a separate
 * HandlerThread queries the recorder and sends the bandwidth statistics. Link-mic and PK mixing,
 * local muxing, location sharing and beauty effects are delegated to ChannelManager,
 * LiveMuxerController and the camera view, and outcomes go back to the activity through
 * CameraLiveServiceCallback.
 */
package com.dy.live.services;

import air.tv.douyu.comics.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PerformancePointManager;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.hawkeye.utils.DYBatteryUtils;
import com.evmeto.lib.hawkeye.utils.DYCpuUtils;
import com.evmeto.lib.hawkeye.utils.DYRamUtils;
import com.evmeto.lib.location.core.Location;
import com.evmeto.lib.location.core.LocationListener;
import com.evmeto.lib.location.core.LocationRequest;
import com.evmeto.lib.location.core.LocationRequestFactory;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.sdk.net.DYNetTime;
import com.dy.live.activity.AbstractCameraRecorderActivity;
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.CameraParamManager;
import com.dy.live.common.CameraUIManager;
import com.dy.live.common.RtmpManager;
import com.dy.live.common.VideoParamManager;
import com.dy.live.dyinterface.CameraLiveServiceCallback;
import com.dy.live.stream.logo.IStreamLogo;
import com.dy.live.stream.logo.LogoAppender;
import com.dy.live.utils.AnchorLiveSuccessRateDotter;
import com.dy.live.utils.DUtils;
import com.dy.live.widgets.AspectFrameLayout;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import live.DYCameraViewInterfaceListener;
import live.DYGLCameraView;
import live.DYMediaRecorder;
import live.DYMediaRecorderInterfaceOnInfoListener;
import live.DYSPQoS;
import live.bean.MappingBean;
import live.common.configuration.AudioConfiguration;
import live.common.configuration.VideoConfiguration;
import live.gles.decorate.DYFaceEffectCallback;
import live.utils.MagicFilterParam;
import live.voip.ChannelManager;
import live.voip.VideoChannelListener;

import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.config.QavsdkConstants;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;

/**
 * Location fixes, RTMP address results, camera view events and recorder info and error events all
 * arrive at this one object. Most of those handlers forward straight to serviceCallback, so init
 * must have set it before any of them can fire.
 */
public class CameraRecorderService extends Service implements LocationListener, RtmpManager.RtmpListener, DYCameraViewInterfaceListener, DYMediaRecorderInterfaceOnInfoListener {

    /**
     * Id passed to startForeground; because it is fixed, each onPause while live updates the same
     * notification instead of adding another.
     */
    private static final int notificationId = 18;
    /**
     * Period of the RTMP byte-count and link-quality reports; the QoS report has its own period in
     * qosIntervalMillis.
     */
    private static final long reportIntervalMillis = 5 * 1000;
    /**
     * Used as the interval of the location request, and equal to the wait startShareLocation
     * applies after uploading a cached fix.
     */
    private static final int locationDelayMillis = 10 * 60 * 1000;
    /**
     * Debounce window for the camera view: onPause and onResume each act on the view only after
     * this delay, so a pause followed by a resume within 500 ms cancels out and the view is never
     * paused.
     */
    private static final int resumeDelayMillis = 500;

    /**
     * What codes shared by messageHandler, so the values must stay distinct from each other;
     * EVENT_GET_QOS_START is only ever sent to qosHandler.
     */
    protected static final int EVENT_GET_SPEED = 0x1001;
    protected static final int EVENT_DO_RESUME = 0x1002;
    protected static final int EVENT_DO_PAUSE = 0x1003;
    protected static final int EVENT_GET_QOS = 3;
    protected static final int EVENT_GET_LINK_QUANTITY = 2;
    protected static final int EVENT_GET_QOS_START = 4;

    /**
     * Host activity from init; it is the context for the camera view and the channel manager, and
     * getChannelManager casts it to AbstractCameraRecorderActivity.
     */
    private Activity activity;
    /**
     * Facing constant of the camera in use. It starts at back; init moves portrait broadcasts to
     * front unless the device has exactly one camera, and switchCamera changes it only after the
     * view confirms the switch.
     */
    protected int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    protected int VIDEO_TYPE = 101;
    private boolean portrait = false;
    /**
     * Sent as the room id when the room is registered; only startLive with a non-empty category
     * writes it, so a plain start keeps the previous value.
     */
    private String roomId = "";
    /**
     * Counts category-based address requests; onSuccess shows the verification toast when it is
     * above zero and then resets it.
     */
    private int verifyCount = 0;

    /**
     * Stream figures captured by startRecorder for the getters near the end and cleared by
     * finishLive; bitrate is in bits per second.
     */
    private int bitrate;
    private int fps;
    private String resolutionText;
    private LocationRequest locationRequest;
    /**
     * Set by startShareLocation and not cleared in this class; finishLive reads it to choose
     * between a POI query and a silent status check.
     */
    private boolean locationShared;
    private RtmpManager rtmpManager;
    private CameraUIManager uiManager;
    private DYMediaRecorder mediaRecorder;
    private DYGLCameraView cameraView;
    private AspectFrameLayout previewLayout;
    private VideoParamManager.VideoParam videoParam;
    private AppConfigManager configManager;
    private CameraParamManager cameraParamManager;
    private DYApiManager apiManager;
    private IStreamLogo streamLogo;
    private ChannelManager channelManager;
    /**
     * Set by stopLive while a link-mic channel is being left; onChannelExited sees it, clears it
     * and runs finishLive.
     */
    private boolean stopPending;
    private LiveMuxerController muxerController;
    /**
     * qosStats is filled by the recorder inside reportStreamBandwidth, which runs only on this
     * thread, so one instance is reused for every report.
     */
    private HandlerThread qosThread;
    private DYSPQoS qosStats = new DYSPQoS();

    /**
     * Non-zero enables bandwidth reports. It is reloaded from AppConfig each time room
     * registration succeeds and falls back to 1 when the value does not parse.
     */
    private int qosSwitch = 1;
    /**
     * Period of the EVENT_GET_QOS chain, set on room registration success only while qosSwitch is
     * non-zero.
     */
    private int qosIntervalMillis;
    private Handler qosHandler;

    /**
     * Created with the no-argument constructor during service construction, so it runs on the main
     * looper; that is why its cases can touch the camera view and serviceCallback, and why
     * showToast and other threads post to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_GET_SPEED://写入RTMP速度
                    serviceCallback.onWriteBytesUpdate(getWriteBytes());
                    // This reposts itself every 5 s. Once requestLiveRoom starts it, it keeps
                    // running until finishLive or onDestroy removes it. The QoS and link-quality
                    // cases below repeat the same way.
                    messageHandler.sendEmptyMessageDelayed(EVENT_GET_SPEED, reportIntervalMillis);
                    break;
                case EVENT_DO_RESUME://匹配onPause延时500ms执行
                    // The null check covers a delayed message that fires after openCamera failed
                    // and left no view.
                    if (cameraView != null) {
                        cameraView.onResume();
                    }
                    break;
                case EVENT_DO_PAUSE://匹配onResume延时500ms执行
                    if (cameraView != null) {
                        cameraView.onPause();
                    }
                    break;
                // Sent by onChannelJoined and removed by onChannelExited, so link quality is only
                // polled while a channel is joined.
                case EVENT_GET_LINK_QUANTITY:
                    serviceCallback.onLinkMicQualityCheck(channelManager.getLinkQuality());
                    messageHandler.sendEmptyMessageDelayed(EVENT_GET_LINK_QUANTITY, reportIntervalMillis);
                    break;
                // Does not query the recorder here: it posts to qosHandler so the statistics call
                // and the analytics dot run on the QoS thread, then schedules the next round.
                case EVENT_GET_QOS:
                    sendQosStatus(false, 1);
                    messageHandler.sendEmptyMessageDelayed(EVENT_GET_QOS, qosIntervalMillis);
                    break;
            }
        }
    };
    private CameraLiveServiceCallback serviceCallback;
    SpHelper mSpHelper = new SpHelper();

    public int getCurrentCameraId() {
        return mCameraId;
    }

    public boolean isPortrait() {
        return portrait;
    }

    /**
     * Periodic and closing reports come through here with start fixed at false; only
     * onStartRecorder posts a report with start set.
     */
    private void sendQosStatus(boolean close, int closeStatusCode) {
        postQosMessage(false, close, closeStatusCode);
    }

    /**
     * The flags travel in a Bundle because the message is handled on the QoS thread; qosHandler
     * exists from onCreate onward, so this may be called at any point after that.
     */
    private void postQosMessage(boolean start, boolean close, int closeStatusCode) {
        Message msg = new Message();
        msg.what = EVENT_GET_QOS_START;
        Bundle data = new Bundle();
        data.putBoolean("start", start);
        data.putBoolean("close", close);
        data.putInt("closeStatusCode", closeStatusCode);
        msg.setData(data);
        qosHandler.sendMessage(msg);
    }

    /**
     * Runs on the QoS thread and reads bitrate when the message is handled, not when it was
     * posted. It sends nothing when reports are switched off, when there is no recorder, or when
     * setQoS returns non-zero.
     */
    private void reportStreamBandwidth(boolean start, boolean close, int closeStatusCode) {
        if (qosSwitch == 0 || mediaRecorder == null) {
            return;
        }
        int ret = mediaRecorder.setQoS(qosStats);
        if (ret == 0) {
            Map<String, String> map = new HashMap<>();
            map.put("sip", qosStats.mServerIP);
            map.put("ibw", String.valueOf(qosStats.mBitRate));
            map.put("dly", String.valueOf(qosStats.mDelay));
            map.put("fps", String.valueOf(qosStats.mFPS));
            map.put("rdly", String.valueOf(qosStats.mRDelay));
            map.put("dnq", String.valueOf(qosStats.mNDelay));
            map.put("ibwlr", String.valueOf(qosStats.mBitRateLR));
            map.put("lfr", String.valueOf(qosStats.mFrameRateLR));
            map.put("cpu", String.valueOf(DYCpuUtils.getCurProcessCpuRate()));
            map.put("mem", String.valueOf(DYRamUtils.getCurProcessRamRate(this)));
            map.put("batt", String.valueOf(DYBatteryUtils.getCurBatteryRate(this)));
            // When both close and start are true, the start value wins because it is written to
            // the same key last.
            if (close) {
                map.put("csc", String.valueOf(closeStatusCode));
            }
            if (start) {
                map.put("csc", "10000");
            }
            map.put("spc", rtmpManager.getFmsCode());
            map.put("cdn", "ws");
            // bitrate is in bits per second and divided by 1000 here, so a 1024*1024 stream
            // reports 1048; a closing report sent from finishLive runs after bitrate was reset, so
            // it reports 0.
            map.put("br", String.valueOf(bitrate / 1000));

            PerformancePointManager.getInstance().dot("stream_bandwidth|page_live_anchor", UserRoomInfoManager.getInstance().getRoomId(), DotUtil.mapToJson(map));
        }
    }

    /**
     * Called once from onCreate; onDestroy quits this looper and joins the thread, so a second
     * call would leave the first thread running unreferenced.
     */
    private void initQosThread() {
        qosThread = new HandlerThread("qosThread");
        qosThread.start();
        qosHandler = new Handler(qosThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case EVENT_GET_QOS_START:
                        reportStreamBandwidth(msg.getData().getBoolean("start"), msg.getData().getBoolean("close"), msg.getData().getInt("closeStatusCode"));
                        break;
                }
            }
        };
    }


    /**
     * Only fetches the shared managers and starts the QoS thread; the camera and recorder wait for
     * init, which brings the activity, preview layout and callback.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        rtmpManager = RtmpManager.create();
        apiManager = DYApiManager.getInstance();
        cameraParamManager = CameraParamManager.getInstance();
        configManager = AppConfigManager.getInstance();
        initQosThread();
    }

    public void onRestart() {
    }

    /**
     * Follows the host activity's lifecycle. While live it tells the server the anchor is back,
     * leaves foreground and notifies the callback. Then it either cancels a pause still inside the
     * debounce window or schedules the view resume, so a short trip away never pauses the camera
     * view.
     */
    public void onResume() {
        if (mediaRecorder != null && mediaRecorder.isEngineRunning()) {
            DYApiManager.getInstance().notifyAnchorComeBack();
            stopForeground();
            serviceCallback.onOwnerBack();
        }
        if (messageHandler.hasMessages(EVENT_DO_PAUSE)) {
            messageHandler.removeMessages(EVENT_DO_PAUSE);
        } else {
            messageHandler.sendEmptyMessageDelayed(EVENT_DO_RESUME, resumeDelayMillis);
        }
    }

    /**
     * While live it reports the anchor leaving and moves the service to the foreground with a
     * notification. The view pause is always delayed by resumeDelayMillis so that onResume can
     * cancel it.
     */
    public void onPause() {
        if (mediaRecorder != null && mediaRecorder.isEngineRunning()) {
            DYApiManager.getInstance().notifyAnchorLeave();
            startForeground();
            serviceCallback.onOwnerLeave();
        }
        messageHandler.sendEmptyMessageDelayed(EVENT_DO_PAUSE, resumeDelayMillis);
    }

    public void onStop() {
    }

    /**
     * Clears every pending main-looper message and runnable first, including the self-reposting
     * report chains, so none fire against released objects. It then stops the QoS looper and waits
     * for its thread before the recorder, camera view and UI manager are released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        messageHandler.removeCallbacksAndMessages(null);
        if (qosHandler != null) {
            qosHandler.removeCallbacksAndMessages(null);
        }
        if (qosThread != null) {
            qosThread.getLooper().quit();
            try {
                qosThread.join();
            } catch (InterruptedException e) {
                // Keeps the interrupt status set rather than dropping it; the remaining teardown
                // still runs.
                Thread.currentThread().interrupt();
            }
        }
        removeLocationListener();
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        if (cameraView != null) {
            cameraView.release();
        }
        if (uiManager != null) {
            uiManager.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must run once after binding and before any other camera call: it stores the callback every
     * listener below uses, picks the camera and opens it. If openCamera fails before creating the
     * view, mirroring is skipped and cameraView stays null.
     */
    public void init(Activity activity, AspectFrameLayout previewLayout, boolean portrait, CameraLiveServiceCallback callback) {
        this.portrait = portrait;
        this.activity = activity;
        this.previewLayout = previewLayout;
        this.serviceCallback = callback;
        if (portrait) {
            this.mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            if (1 == Camera.getNumberOfCameras()) {
                this.mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
        }
        openCamera();
        if (cameraView != null) {
            updateMirror();
        }
    }

    /**
     * The local preview is never mirrored. For the front camera the outgoing stream follows the
     * saved mirror setting; for the back camera it is always mirrored.
     */
    private void updateMirror() {
        if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraView.setLocalCameraMirror(false);
            cameraView.setRemoteCameraMirror(AppConfigManager.getInstance().getMirrorMode());
        } else {
            cameraView.setLocalCameraMirror(false);
            cameraView.setRemoteCameraMirror(true);
        }
    }

    /**
     * Checks camera count, the chosen camera's parameters and the derived video parameters in that
     * order, reports the first failure through onStartLiveFailed and stops. Portrait ignores the
     * derived size and fps and asks for a fixed 368x640 at 20 fps; landscape uses the preview size
     * and fps from VideoParamManager.
     */
    private void openCamera() {
        if (cameraParamManager.cameraNum < 1) {
            serviceCallback.onStartLiveFailed(getString(R.string.dialog_live_error_no_camera));
            return;
        }
        serviceCallback.onGetCameraNum(cameraParamManager.cameraNum);
        CameraParamManager.CameraParam cameraParam = cameraParamManager.getCameraParam(mCameraId);
        if (cameraParam.errorCode != 0) {
            serviceCallback.onStartLiveFailed(cameraParamManager.getErrorMessage(cameraParam.errorCode));
            return;
        }
        videoParam = VideoParamManager.getInstance().getVideoParam(cameraParam);
        if (videoParam.errorCode != 0) {
            serviceCallback.onStartLiveFailed(cameraParamManager.getErrorMessage(videoParam.errorCode));
            return;
        }

        cameraView = new DYGLCameraView(activity);
        VideoConfiguration videoConfig;
        if (portrait) {
            videoConfig = new VideoConfiguration.Builder()
                    .setSize(368, 640)
                    .setFps(20)
                    .build();
            cameraView.setCameraParam(videoConfig, portrait);
        } else {
            videoConfig = new VideoConfiguration.Builder()
                    .setSize(videoParam.previewSize.width, videoParam.previewSize.height)
                    .setFps(videoParam.fps)
                    .build();
            cameraView.setCameraParam(videoConfig, portrait);
        }
        cameraView.setCameraListener(this);
        // Clearing the layout first means a repeated open replaces the old surface instead of
        // stacking a second one.
        previewLayout.removeAllViews();
        previewLayout.addView(cameraView.getSurfaceView(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // The recorder is bound to the camera view here but not configured; configuration waits
        // for startRecorder, once an RTMP address exists.
        mediaRecorder = new DYMediaRecorder(DYMediaRecorder.Type.LIVE);

        mediaRecorder.setGLCameraView(cameraView);
        mediaRecorder.setOnInfoListener(this);
        if (serviceCallback != null) {
            serviceCallback.onRecorderReady();
        }
    }

    /**
     * Restores the saved face-shape toggle and strengths; the last argument is fixed at true
     * because onSurfaceCreated calls this only for portrait broadcasts.
     */
    private void applyFaceEye() {
        setToggleFaceEye(AppConfigManager.getInstance().getBeautyShapeToggle());
        setFaceEyeParam(AppConfigManager.getInstance().getBeautyBigEye(), AppConfigManager.getInstance().getBeautyThinFace(), true);
    }

    /**
     * Portrait and landscape keep separate saved RGBA beauty values, and each getter falls back to
     * the MagicFilterParam default. The values are applied only when the beauty toggle is on,
     * after filter label 1 is selected.
     */
    public void initBeauty() {
        int[] savedParams;
        if (isPortrait()) {//竖屏直播，采用新版美颜
            savedParams = new int[]{configManager.getBeautyRNew(MagicFilterParam.getDefaultR()), configManager.getBeautyGNew(MagicFilterParam.getDefaultG()), configManager.getBeautyBNew(MagicFilterParam.getDefaultB()),
                    configManager.getBeautyANew(MagicFilterParam.getDefaultA())};
        } else {//横屏直播，采用传统美颜
            savedParams = new int[]{configManager.getBeautyR(MagicFilterParam.getDefaultR()), configManager.getBeautyG(MagicFilterParam.getDefaultG()), configManager.getBeautyB(MagicFilterParam.getDefaultB()),
                    configManager.getBeautyA(MagicFilterParam.getDefaultA())};
        }
        if (configManager.getBeautyToggle()) {
            setFilter(1);
            setFilterValues(savedParams);
        }
    }

    /**
     * Ignored while already recording. Without a category it requests a plain address; with one it
     * counts a verification attempt and stores the category in roomId. The answer arrives later in
     * onSuccess or one of the failure callbacks, and onSuccess is what starts the recorder.
     */
    public void startLive(String cate) {
        if (!isRecording()) {
            if (TextUtils.isEmpty(cate)) {
                rtmpManager.requestRtmp(portrait, this);
            } else {
                verifyCount++;
                roomId = cate;
                rtmpManager.requestRtmpByCate(cate, portrait, this);
            }
        }
    }

    /**
     * When a channel manager exists, leaving the channel sets stopPending so onChannelExited runs
     * finishLive again. finishLive also runs immediately, so it may run twice; the second run
     * clears the figures and timers again and repeats the stop steps only if isRecording still
     * holds.
     */
    public void stopLive() {

        if (channelManager != null) {
            stopPending = true;
            channelManager.leaveChannel();
        }
        finishLive();
    }

    /**
     * Always clears the shown figures and cancels the speed and QoS chains. The rest runs only
     * while isRecording: a closing QoS report with code 0, a full recorder stop, removal of the
     * location listener, a server call and a logo stop.
     */
    private void finishLive() {
        resolutionText = "";
        fps = 0;
        bitrate = 0;
        messageHandler.removeMessages(EVENT_GET_SPEED);
        messageHandler.removeMessages(EVENT_GET_QOS);
        if (isRecording()) {
            sendQosStatus(true, 0);
            mediaRecorder.stop(true);
            removeLocationListener();
            // With location shared and a POI id saved by uploadLocation, it queries by that id and
            // clears the saved id on success; otherwise it falls back to a silent room status
            // check.
            String poiId = mSpHelper.getString("location_poiid");
            if (locationShared && !TextUtils.isEmpty(poiId)) {
                apiManager.queryRoomByKey(poiId, new HttpCallback() {
                    @Override
                    public void onSuccess(Object o, String s) {
                        mSpHelper.putString("location_poiid", "");
                    }

                    @Override
                    public void onFailure(int i, String s) {
                    }
                });
            } else {
                apiManager.checkRoomStatusSilently();
            }
            if (streamLogo != null) {
                streamLogo.stop();
            }
        }
    }

    /**
     * Called from onSuccess and from the failover path in onError. It reads the rotation, size and
     * fps the camera view actually settled on, not the values that were requested.
     */
    private void startRecorder() {

        int videoRotation = cameraView.getCameraRotation();
        int videoWidth = cameraView.getVideoWidth();
        int videoHeight = cameraView.getVideoHeight();
        int videoEncFps = cameraView.getPreviewFps();
        // The setting is in kilobits, so 1500 gives 1536000 bps. Portrait raises anything below
        // 1024 kbps to 1024*1024, and a frame larger than 460*512 pixels is set to 1280*1024 even
        // when the setting is higher. The fixed 368x640 portrait size is exactly 235520 pixels,
        // equal to 460*512, so it does not take that rule.
        int videoBitRate = AppConfigManager.getInstance().getCameraBps() * 1024;
        if (portrait) {
            if (AppConfigManager.getInstance().getCameraBps() < 1024) {
                videoBitRate = 1024 * 1024;
            }
            if (videoWidth * videoHeight > 460 * 512) {
                videoBitRate = 1280 * 1024;
            }
        }
        // Low-end devices stream portrait at 15 fps whatever the preview rate was.
        if (portrait && DUtils.isLowEndDevice()) {
            videoEncFps = 15;
        }

        // The current address, which the failover in onError may have advanced to the next entry
        // before calling here.
        String rtmpUrl = rtmpManager.getRtmpUrl();

        // An empty path means no local copy; when local saving is on, the directory is created
        // before the recorder is configured.
        String localSavePath = "";
        if (configManager.getCameraVideoToggle()) {
            File file = new File(configManager.getCameraSavePath());
            if (!file.exists()) {
                file.mkdirs();
            }
            localSavePath = configManager.getCameraSavePath();
        }

        // store the camera size and fps actually used.
        videoParam.previewSize.width = videoWidth;
        videoParam.previewSize.height = videoHeight;
        videoParam.fps = videoEncFps;

        // Height comes first, so a 1280 wide and 720 high frame shows as 720*1280.
        resolutionText = videoHeight + "*" + videoWidth;
        fps = videoEncFps;
        bitrate = videoBitRate;

        //配置视频录制参数。
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setFps(videoEncFps)
                .setSize(videoWidth, videoHeight)
                .setBitrate(videoBitRate)
                .build();
        // Audio is fixed at mono, 44100 Hz and 128*1024 bps regardless of orientation.
        AudioConfiguration audioConfiguration = new AudioConfiguration.Builder()
                .setSampleRate(44100)
                .setBitrate(128 * 1024)
                .setChannelCount(1)
                .build();

        // configure must come before applyOptions and prepare; the option values are passed
        // through unchanged.
        mediaRecorder.configure(rtmpUrl, localSavePath, videoRotation, videoConfiguration, audioConfiguration);
        Map<String, String> epsOptions = new HashMap<>();
        epsOptions.put("d_cate", "1");
        epsOptions.put("d_client", "10001");
        epsOptions.put("hasWatermark", "1");
        mediaRecorder.applyOptions(epsOptions);
        // Only 0 leads to start. For -1 and -2 the user sees a toast, the recorder stays unstarted
        // and serviceCallback is not told; other values do nothing.
        int ret = mediaRecorder.prepare();
        if (ret == 0) {
            // A logo from an earlier attempt, such as before a failover restart, is stopped so
            // each start gets a fresh appender.
            if (streamLogo != null) {
                streamLogo.stop();
            }
            streamLogo = new LogoAppender(this, portrait);
            streamLogo.attachRecorder(mediaRecorder);
            streamLogo.prepare();
            streamLogo.start();
            // Room registration happens later in onStartRecorder, a listener callback, not from
            // here.
            mediaRecorder.start();
        } else if (ret == -1) {
            showToast("初始化失败,请检查音视频权限是否打开");
        } else if (ret == -2) {
            showToast("初始化失败");
        }
    }

    /**
     * Registers the stream with the server after the recorder has started. Portrait uses the live
     * room auth request with the user's category; landscape saves room settings. Both send the
     * RTMP id and FMS code of the current address.
     */
    private void requestLiveRoom() {

        HttpCallback<String> httpCallback = new HttpCallback<String>() {
            @Override
            public void onSuccess(String s, String message) {
                // Pending speed and QoS messages are removed before rescheduling, so a repeated
                // success never runs two chains of the same report.
                DYApiManager.getInstance().refreshRoom();
                messageHandler.removeMessages(EVENT_GET_SPEED);
                messageHandler.removeMessages(EVENT_GET_QOS);
                messageHandler.sendEmptyMessageDelayed(EVENT_GET_SPEED, reportIntervalMillis);
                serviceCallback.onStartLiveSuccess(s);
                AnchorLiveSuccessRateDotter.dotSuccess(isPortrait() ? 1 : 0);

                try {
                    // qosSwitch defaults to 1 when the setting does not parse, so reports stay on.
                    qosSwitch = Integer.parseInt(AppConfig.getInstance().getQosOpen());
                } catch (Exception e) {
                    e.printStackTrace();
                    qosSwitch = 1;
                }
                if (qosSwitch != 0) {
                    int intervalSec;
                    try {
                        intervalSec = Integer.parseInt(AppConfig.getInstance().getQosInterval());
                    } catch (Exception e) {
                        intervalSec = 30;//默认30秒
                        e.printStackTrace();
                    }
                    // A zero or negative interval falls back to 30 s, the same as a setting that
                    // does not parse; a setting of 15 gives 15000 ms.
                    qosIntervalMillis = intervalSec > 0 ? intervalSec * 1000 : 30 * 1000;
                    messageHandler.sendEmptyMessageDelayed(EVENT_GET_QOS, qosIntervalMillis);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                AnchorLiveSuccessRateDotter.dotFailure(isPortrait() ? 1 : 0, errorCode);

                // Only 609 stops the recorder here, with closing QoS code -1, and reports a
                // category error; every other code reports a start failure and leaves the recorder
                // untouched. Both branches send the same exc_code.
                switch (errorCode) {
                    case 609: //分类错误
                    {
                        sendQosStatus(true, -1);
                        mediaRecorder.stop(true);
                        serviceCallback.onCategoryError(errorMsg);
                        Map<String, String> mapDot = new HashMap<>();
                        mapDot.put("excm", errorMsg);
                        mapDot.put("exc_code", "2609");
                        PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(mapDot));
                        break;
                    }
                    default: {
                        Map<String, String> mapDot = new HashMap<>();
                        mapDot.put("excm", errorMsg);
                        mapDot.put("exc_code", "2609");
                        PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(mapDot));
                        serviceCallback.onStartLiveFailed(errorMsg);
                        break;
                    }
                }
            }
        };

        if (portrait) {
            MasterLog.info("anchor-room-", "\nopenVerticalRoom----cateId: " + UserRoomInfoManager.getInstance().getCateId());
            apiManager.requestLiveRoomAuth(roomId, rtmpManager.getRtmpId(), UserRoomInfoManager.getInstance().getCateId(), rtmpManager.getFmsCode(), httpCallback);
        } else {
            DYApiManager.getInstance().saveRoomSettings(roomId, rtmpManager.getRtmpId(), rtmpManager.getFmsCode(), httpCallback);
        }
    }

    /**
     * Builds a notification with a custom RemoteViews layout whose tap opens the portrait or
     * landscape recorder activity matching this broadcast; onPause calls it only while live.
     */
    public void startForeground() {
        Notification notification = new Notification(R.drawable.cmm_launcher, getString(R.string.app_label), System.currentTimeMillis());
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.remoteview_noti);
        PendingIntent contentIntent;
        if (portrait) {
            contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, RecorderCameraPortraitActivity.class), 0);
        } else {
            contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, RecorderCameraLandActivity.class), 0);
        }
        notification.contentView = contentView;
        notification.tickerText = "直播伴侣";
        notification.contentView.setImageViewResource(R.id.notify_imageview, R.drawable.cmm_launcher);
        notification.contentView.setTextViewText(R.id.noti_tv, getResources().getString(R.string.notice_content));
        notification.contentIntent = contentIntent;
        startForeground(notificationId, notification);
    }

    /**
     * Resumes the camera view at once, ahead of the debounced resume in onResume. cameraView must
     * exist, which holds whenever a recorder exists because openCamera creates both.
     */
    public void stopForeground() {
        cameraView.onResume();
        stopForeground(true);
    }

    /**
     * The recorder fills a four-slot counter array and slot 0 is taken as bytes written; a
     * negative return, a negative count or a missing recorder all give 0.
     */
    private long getWriteBytes() {
        if (mediaRecorder != null) {
            long[] info = new long[4];
            int ret = mediaRecorder.getCounters(info);
            return (ret >= 0 && info[0] >= 0) ? info[0] : 0;
        }
        return 0;
    }

    /**
     * Does nothing with fewer than two cameras. The other camera's parameters are checked first,
     * and an error only shows a toast while the current camera keeps running.
     */
    public void switchCamera() {
        int numOfCameras = cameraParamManager.cameraNum;
        if (numOfCameras >= 2) {
            int currentCameraId;
            if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else {
                currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }

            // A local videoParam shadows the field here; the field is replaced only after a
            // successful switch.
            CameraParamManager.CameraParam cameraParam = cameraParamManager.getCameraParam(currentCameraId);
            VideoParamManager.VideoParam videoParam = VideoParamManager.getInstance().getVideoParam(cameraParam);

            if (cameraParam.errorCode != 0) {
                ToastUtils.show((CharSequence) cameraParamManager.getErrorMessage(cameraParam.errorCode));
            } else if (videoParam.errorCode != 0) {
                ToastUtils.show((CharSequence) cameraParamManager.getErrorMessage(videoParam.errorCode));
            } else {
                VideoConfiguration videoConfig;
                if (portrait) {
                    videoConfig = new VideoConfiguration.Builder()
                            .setSize(368, 640)
                            .setFps(20)
                            .build();
                } else {
                    if (0 != 0) {
                        videoParam.previewSize = null;
                    }
                    videoConfig = new VideoConfiguration.Builder()
                            .setSize(videoParam.previewSize.width, videoParam.previewSize.height)
                            .setFps(videoParam.fps)
                            .build();
                }
                // The view gets the new configuration before the switch, because the switch opens
                // the other camera with it.
                cameraView.setCameraParam(videoConfig, portrait);

                // videoParam, mCameraId and mirroring change only when the view reports success,
                // but the flash capability is reported in both cases.
                boolean success = cameraView.switchCamera();
                if (success) {
                    this.videoParam = videoParam;
                    mCameraId = currentCameraId;
                    updateMirror();
                    serviceCallback.onSwitchToCamera(mCameraId);
                }
                serviceCallback.onFlashStatusChanged(cameraView.isSupportFlashTorch());
            }
        }
    }

    /**
     * Returns the view's own result; the camera view must exist.
     */
    public boolean switchFlash() {

        MasterLog.info("camera", "service switch flash");
        return cameraView.switchFlash();
    }

    /**
     * A touch consumed by the zoom handler is not also used for focus. Until onSurfaceCreated
     * builds uiManager, touches are ignored.
     */
    public void onTouchEvent(MotionEvent event) {
        if (uiManager != null) {
            if (uiManager.handleZoom(event)) {
            } else {
                uiManager.handleFocus(event);
            }
        }
    }

    public void setMuteValue(boolean isMute) {
        if (mediaRecorder != null) {
            mediaRecorder.setMute(isMute);
        }
    }

    /**
     * Both filter setters need cameraView, so they must follow a successful init.
     */
    public void setFilter(int label) {
        cameraView.setFilter(label);
    }

    public void setFilterValues(int[] array) {
        cameraView.setFilterValues(array);
    }

    /**
     * Live means the engine reports running, not idle and in its recording state. A null recorder
     * counts as not live. startLive, finishLive and the onResume and onPause paths depend on this
     * test.
     */
    public boolean isRecording() {
        return mediaRecorder != null && !mediaRecorder.isEngineIdle() &&
                mediaRecorder.isEngineRecording() && mediaRecorder.isEngineRunning();
    }

    /**
     * Keeps the fps from the current videoParam and changes only the size; cameraView and
     * videoParam must both exist.
     */
    public void resetPreview(int width, int height) {
        VideoConfiguration videoConfig = new VideoConfiguration.Builder()
                .setFps(videoParam.fps)
                .setSize(width, height)
                .build();
        cameraView.restartPreview(videoConfig, portrait);
    }

    /**
     * Only the front camera takes the user's choice; on the back camera this does nothing, leaving
     * the fixed mirroring from updateMirror.
     */
    public void setMirror(boolean isMirror) {
        if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraView.setLocalCameraMirror(false);
            cameraView.setRemoteCameraMirror(isMirror);
        }
    }

    /**
     * With a cached fix it uploads that fix at once and waits ten minutes before starting live
     * requests; without one, requests start on the next pass of the main loop.
     */
    public void startShareLocation(Location cachedLocation) {
        locationShared = true;

        int delay = 0;
        if (cachedLocation != null) {
            uploadLocation(cachedLocation);
            delay = 10 * 60 * 1000;
        }
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLocation();
            }
        }, delay);
    }

    /**
     * Each call replaces locationRequest, so removeLocationListener only detaches the most recent
     * request.
     */
    private void requestLocation() {
        LocationRequestFactory locationRequestFactory = new LocationRequestFactory();
        locationRequest = locationRequestFactory.create(DYBaseApplication.getInstance(), 4, locationDelayMillis);
        locationRequest.requestLocation(CameraRecorderService.this);
    }

    private void removeLocationListener() {
        if (locationRequest != null) {
            locationRequest.removeListener(this);
        }
    }

    /**
     * On success the response's data field becomes the saved POI id that finishLive uses; an empty
     * id leaves any earlier saved id in place, and a null location is ignored.
     */
    private void uploadLocation(Location location) {
        if (location != null) {
            DYApiManager.getInstance().reportLocation(location, new HttpCallback() {
                @Override
                public void onSuccess(Object o, String s) {
                    String poiId = JSON.parseObject(s).getString("data");

                    MasterLog.debug("uploadLocation onSuccess:" + s + " poiId:" + poiId);
                    if (!TextUtils.isEmpty(poiId)) {
                        mSpHelper.putString("location_poiid", poiId);
                    }
                }

                @Override
                public void onFailure(int code, String errMsg) {
                    MasterLog.debug("uploadLocation onFailure: errorCode:" + code + " errorMsg:" + errMsg);
                }
            });
        }
    }

    /**
     * Every message is logged; from any thread other than main, the toast is posted to
     * messageHandler so it is shown on the main looper.
     */
    public void showToast(final String msg) {
        MasterLog.info(msg);
        if (getMainLooper() == Looper.myLooper()) {
            ToastUtils.show((CharSequence) msg);
        } else {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show((CharSequence) msg);
                }
            });
        }
    }


    /**
     * The start report, which carries csc 10000, is queued before the room is registered.
     */
    @Override
    public void onStartRecorder() {
        postQosMessage(true, false, 1);
        requestLiveRoom();
    }

    @Override
    public void onStopRecorder() {

    }

    /**
     * For types other than 120 and 122, only what -104 produces a message. For those two types a
     * negative what, 121 and 123 are handled, and 123 is only logged; anything else stays silent.
     */
    @Override
    public void onInfo(int type, int what, int extra) {

        MasterLog.verbose("[onInfo] what:" + what + ",extra:" + extra);
        String strErrMsg = "";
        if (type != 120 && type != 122) {
            switch (what) {
                case -104:
                    strErrMsg = getResources().getString(R.string.recorder_info_buffers_many);
                    break;
            }
        } else if (what < 0) {
            strErrMsg = "保存文件出错！";
        } else if (what == 121) {
            strErrMsg = "磁盘已经满，停止保存文件！";
        } else if (what == 123) {
            MasterLog.verbose("MEDIA_RECORDER_EVENT_SMALL_END");
        }
        if (!TextUtils.isEmpty(strErrMsg)) {
            showToast(strErrMsg);
        }
    }

    /**
     * For -100 a next address is tried first: if one exists, the recorder is stopped with false
     * and restarted through startRecorder, and the method returns without telling serviceCallback.
     * Only when no address remains does it fail the start. Every other code, listed or not,
     * reaches the shared tail below.
     */
    @Override
    public void onError(int what, int arg1) {
        MasterLog.verbose("[onError] what:" + what + ",extra:" + arg1);
        String strErrMsg = getResources().getString(R.string.recorder_error);
        Map<String, String> mapDot = new HashMap<>();
        switch (what) {
            case -100:
                if (null == rtmpManager.switchToNextRtmp()) {
                    strErrMsg = getResources().getString(R.string.recorder_error_server_died);
                    serviceCallback.onStartLiveFailed(strErrMsg);
                    mapDot.put("excm", strErrMsg);
                    mapDot.put("exc_code", "100");
                    PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(mapDot));
                    sendQosStatus(true, what);
                    mediaRecorder.stop(true);
                    removeLocationListener();
                } else {
                    mediaRecorder.stop(false);
                    startRecorder();
                }
                return;
            case -1010:
                strErrMsg = getResources().getString(R.string.recorder_error_illegal);
                mapDot.put("excm", strErrMsg);
                mapDot.put("exc_code", "403");
                PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(mapDot));
                break;
            case -105:
                strErrMsg = getResources().getString(R.string.recorder_error_write);
                mapDot.put("excm", strErrMsg);
                mapDot.put("exc_code", "402");
                PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(mapDot));
                break;
            case -103:
            case -102:
                // These two keep the generic error text and append the code only for the dot's
                // message.
                mapDot.put("excm", strErrMsg + what);
                mapDot.put("exc_code", "403");
                PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(mapDot));
                break;
            case -101:
                strErrMsg = getResources().getString(R.string.recorder_error_io);
                mapDot.put("excm", strErrMsg);
                mapDot.put("exc_code", "401");
                PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(mapDot));
                break;
        }

        // Shared tail for all non-failover errors: closing QoS report with the error code, full
        // stop, location listener removal, onLiveError and a failure record. Unlisted codes keep
        // the generic text and send no exc dot.
        sendQosStatus(true, what);
        mediaRecorder.stop(true);
        removeLocationListener();
        serviceCallback.onLiveError(strErrMsg);
        AnchorLiveSuccessRateDotter.dotFailure(isPortrait() ? 1 : 0, what);
    }

    /**
     * Each time the GL surface is created, beauty and face-shape filters are applied and a new UI
     * manager for zoom and focus is built over the preview layout. Beauty is skipped while the
     * portrait activity shows its face filter, and flash support is reported one second later
     * through messageHandler.
     */
    @Override
    public void onSurfaceCreated() {
        MasterLog.info("wwwww", "onSurfaceCreated 1 mCamLayer: w = " + cameraView.getWidth() + "\nh = " + cameraView.getHeight());
        MasterLog.info("wwwww", "onSurfaceCreated 2 mCamLayerVideo: w = " + cameraView.getMeasuredWidth() + "\nh = " + cameraView.getMeasuredHeight());
        if (activity instanceof RecorderCameraPortraitActivity && ((RecorderCameraPortraitActivity) activity).isShowingFaceFilter()) {
        } else {
            initBeauty();
        }
        uiManager = new CameraUIManager(getBaseContext(), previewLayout);
        uiManager.setCameraView(cameraView);
        uiManager.setTouchEnabled(true);
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                serviceCallback.onFlashStatusChanged(cameraView.isSupportFlashTorch());
            }
        }, 1000);
        //添加美型参数
        if (!isPortrait()) {
            setToggleFaceEye(false);
        } else {
            applyFaceEye();
        }
    }

    /**
     * Sends a fixed camera-open error rather than the text passed in.
     */
    @Override
    public void onCameraOpenFailed(String error) {
        serviceCallback.onStartLiveFailed(getString(R.string.dialog_camera_open_error));
    }

    @Override
    public void onCameraPreview(int first) {
        if (uiManager != null) {
            uiManager.onPreviewStarted();
        }
    }

    /**
     * Address ready: the verification toast is shown once for category requests, then the recorder
     * is configured and started.
     */
    @Override
    public void onSuccess() {
        if (verifyCount > 0) {
            showToast(getResources().getString(R.string.toast_verify_success));
            verifyCount = 0;
        }
        startRecorder();
    }

    /**
     * These three address outcomes go straight to the activity and do not touch the recorder.
     */
    @Override
    public void onLongTimeNoLiving(String errorMsg) {
        serviceCallback.onLongTimeNoLiving(errorMsg);
    }

    @Override
    public void onRemoteVerification(String errorMsg) {
        serviceCallback.onRemoteVerification(errorMsg);
    }

    @Override
    public void onCateGoryError(String errorMsg) {
        serviceCallback.onCategoryError(errorMsg);
    }

    /**
     * Address request failed: it records exc_code 100, the same code onError uses when no address
     * remains, then reports the start failure.
     */
    @Override
    public void onFailed(String message) {
        Map<String, String> mapData = new HashMap<>();
        mapData.put("excm", message);
        mapData.put("exc_code", "100");
        PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(mapData));
        serviceCallback.onStartLiveFailed(message);
    }

    // IBinder的实例对象，从onBind()方法返回，客户端可以用来交互
    public class CameraRecorderBinder extends Binder {
        public CameraRecorderService getService() {
            return CameraRecorderService.this;
        }
    }

    /**
     * Each bind gets a new binder, and every binder returns this same service instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new CameraRecorderBinder();
    }

    @Override
    public void onLocateSuccess(Location location) {
        uploadLocation(location);
    }

    @Override
    public void onLocateFail(int error, String errorMsg) {
    }


    /**
     * Divides by 1024, unlike the QoS report's 1000, so 1024*1024 shows as 1024; after finishLive
     * it shows 0.
     */
    public String getCurentBps() {
        return String.valueOf(bitrate / 1024);
    }

    public String getCurrentFps() {
        return String.valueOf(fps);
    }

    /**
     * Portrait returns a fixed label; setAnchorPKFlag compares the returned label to choose a
     * logo.
     */
    public String getCurrentResType() {
        return portrait ? "颜值" : AppConfigManager.getInstance().getDefinitionName();
    }

    public String getCurrentRes() {
        return resolutionText;
    }

    /**
     * Always true; callers get no orientation-dependent answer.
     */
    public boolean supportBeautyNew() {
        return true;
    }

    /**
     * 主播起播时初始化Sdk。
     * 告诉Sdk是不是主播，以及是否开启了连麦。
     */
    public void initJoinChannel(boolean isVideoSource, boolean isEnableLinkMic) {
        // Both calls go through getChannelManager, so this also creates the channel manager if it
        // does not exist yet.
        QavsdkConstants.QavsdkConstantsBean bean = QavsdkConstants.getSdkConfig(isVideoSource);
        getChannelManager().initSdk(bean.appId, bean.appKey, bean.appToken, bean.appCode);
        getChannelManager().enableLinkMic(isEnableLinkMic);
    }

    /**
     * 调用SDK加入房间
     */
    public void joinChannel(String id, int roomId, int type) {
        // The time sent is the server clock plus five minutes, in seconds.
        long curTime = DYNetTime.getServerTimeSeconds() + 5 * 60;
        getChannelManager().joinChannel(id, roomId, curTime, type);
        MasterLog.info("xxxxx", "joinChannel param:\nindentity = " + id + "\nroomId = " + roomId + "\nserverTime = " + curTime + "\ntype=" + type);
    }

    /**
     * Built lazily from the activity, camera view and recorder as they are at first use, so this
     * should run only after init. The activity must be an AbstractCameraRecorderActivity for the
     * remote video view cast.
     */
    private ChannelManager getChannelManager() {
        if (channelManager == null) {
            channelManager = new ChannelManager(activity, cameraView, mediaRecorder, ((AbstractCameraRecorderActivity) activity).getLinkMicRemoteVideoView());
            channelManager.setOfficialServer(!APIHelper.getInstance().isTestServer());
            channelManager.setVideoChannelListener(new VideoChannelListener() {
                @Override
                public void onChannelJoined(int errCode, String errMsg) {
                    MasterLog.info("Voip_MultiLive", "**JOINED**");
                    if (serviceCallback != null) {
                        serviceCallback.onLinkMicChannelJoined(errCode, errMsg);
                    }
                    // Starts the link-quality polling chain immediately.
                    messageHandler.sendEmptyMessage(EVENT_GET_LINK_QUANTITY);
                }

                @Override
                public void onChannelExited(int errCode, String errMsg) {
                    MasterLog.info("Voip_MultiLive", "**EXITED**");
                    // Finishes a stop that stopLive started while the channel was still joined.
                    if (stopPending) {
                        stopPending = false;
                        finishLive();
                    }
                    if (serviceCallback != null) {
                        serviceCallback.onLinkMicChannelExited(errCode, errMsg);
                    }
                    messageHandler.removeMessages(EVENT_GET_LINK_QUANTITY);
                }

                @Override
                public void onRemoteAudioStarted(int errCode, String errMsg) {
                    MasterLog.info("Voip_MultiLive", "**REMOTE AUDIO STARTED**");
                }

                @Override
                public void onRemoteAudioStopped(int errCode, String errMsg) {
                    MasterLog.info("Voip_MultiLive", "**REMOTE AUDIO STOPPED**");
                }

                @Override
                public void onRemoteVideoStarted(int errCode, String errMsg) {
                    MasterLog.info("Voip_MultiLive", "**REMOTE VIDEO STARTED**");
                }

                @Override
                public void onRemoteVideoFirstFrameArrived(final int errCode, final String errMsg) {
                    MasterLog.info("Voip_MultiLive", "**REMOTE VIDEO FirstFrameArrived**");
                    if (serviceCallback != null) {
                        // This callback posts to the main looper before calling serviceCallback;
                        // the other channel callbacks here call it on the thread that delivers
                        // them.
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                serviceCallback.onRemoteVideoFirstFrameArrived(errCode, errMsg);
                            }
                        });
                    }
                }

                @Override
                public void onRemoteVideoStopped(int errCode, String errMsg) {
                    MasterLog.info("Voip_MultiLive", "**REMOTE VIDEO STOPPED**");
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    MasterLog.info("Voip_MultiLive", "**ERROR**" + errMsg);
                    if (serviceCallback != null) {
                        serviceCallback.onLinkMiChannelError(errCode, errMsg);
                    }
                }
            });
        }
        return channelManager;
    }


    /**
     * Leaves without setting stopPending, so onChannelExited does not end the broadcast.
     */
    public void leaveChannel(boolean isStoped) {
        if (channelManager != null) {
            channelManager.leaveChannel();
        }
    }

    /**
     * 主播互看时，切换画面在左右窗口的位置。
     */
    public void toggleWindow(int toWhere) {
        // Window and position calls are ignored until a channel manager exists; they do not create
        // one.
        if (channelManager != null) {
            channelManager.toggleWindow(toWhere);
        }
    }

    /**
     * 设置连麦画面在预览中的位置
     */
    public void setRemoteVideoPositionForPreview(float x, float y, float width, float height, int time) {

        if (channelManager != null) {
            channelManager.setRemoteVideoPositionForPreview(x, y, width, height, time);
        }
    }

    /**
     * 设置连麦画面在串流中的位置
     */
    public void setRemoteVideoPositionForVideo(float x, float y, float width, float height) {
        if (channelManager != null) {
            channelManager.setRemoteVideoPositionForVideo(x, y, width, height);
        }
    }


    /**
     * 获取对方abroom的串流code
     */
    public String getStreamCode(String abRoomId, String uid) {
        // Unlike the window calls, this creates the channel manager if needed.
        String vlaue = getChannelManager().getStreamCode(abRoomId, uid);

        MasterLog.info("linkpk", "abRoomId = " + abRoomId + ", uid = " + uid + ", streamCode = " + vlaue);

        return vlaue;
    }

    /**
     * 按当前清晰度设置连麦PK标记
     */
    public void setAnchorPKFlag(boolean isStartMix) {

        // Falls back to the super-definition landscape logo when the label matches none of the
        // cases.
        String logoPath = "voip/pking_land_super.webp";

        if (TextUtils.equals(getCurrentResType(), "颜值")) {
            logoPath = "voip/pking_portrait.webp";
        } else if (TextUtils.equals(getCurrentResType(), "普清")) {
            logoPath = "voip/pking_land_normal.webp";
        } else if (TextUtils.equals(getCurrentResType(), "高清")) {
            logoPath = "voip/pking_land_high.webp";
        } else if (TextUtils.equals(getCurrentResType(), "超清")) {
            logoPath = "voip/pking_land_super.webp";
        }

        // The logo is set before the flag so mixing starts with the chosen logo.
        getChannelManager().setPkLogo(logoPath);
        getChannelManager().setPkFlag(isStartMix);
    }


    /**
     * Creates the channel manager if needed before forwarding.
     */
    public void onAnchorPKStreamMixed() {
        getChannelManager().onStreamMixed();
    }


    /**
     * 获取混流的输入流信息
     */
    public String getInputStreamList(String myStreamCode, String streamCode, String aRoom, boolean isEx) {

        MasterLog.info("linkpk", "auid = " + myStreamCode + ", bUid = " + streamCode + ", abRoomId = " + aRoom + ", isOn = " + isEx);

        // The result of getInputStreamList is converted to a string for the caller.
        return getChannelManager().getInputStreamList(myStreamCode, streamCode, aRoom, isEx).toString();
    }


    /**
     * 设置大眼和瘦脸等参数
     */
    public void setFaceEyeParam(int bigEyeValue, int thinFaceValue, boolean isPortrait) {
        // Ignored without a camera view; the values are passed through unchanged.
        if (cameraView != null) {
            cameraView.setFaceEyeParam(bigEyeValue, thinFaceValue, isPortrait);
        }
    }

    /**
     * Filter slot 3 is switched on or off; the call does nothing without a camera view.
     */
    public void setToggleFaceEye(boolean on) {

        MasterLog.info("faceye", " on = " + on);
        if (cameraView != null) {
            if (on) {
                cameraView.enableFilter(3);
            } else {
                cameraView.disableFilter(3);
            }
        }
    }

    /**
     * 设置贴纸
     */
    public void setStickerEffect(String stickerName, String stickerPath, long stickerId, DYFaceEffectCallback callback) {
        if (cameraView != null) {
            // Stickers and pasters share setStickerEffect: a sticker passes its id with 1L, while
            // a paster passes -1L and 0L.
            cameraView.setStickerEffect(stickerName, stickerPath, stickerId, 1L, callback);
        }
    }

    /**
     * 设置贴图
     *
     * @param pasterName 文件名字
     */
    public void setPasterEffect(String pasterName, String decoratePath, DYFaceEffectCallback callback) {
        if (cameraView != null) {
            cameraView.setStickerEffect(pasterName, decoratePath, -1L, 0L, callback);
        }
    }

    /**
     * 停止掉贴图
     */
    public void stopPasterEffect() {
        if (cameraView != null) {
            // Stops whatever setStickerEffect started, sticker or paster alike.
            cameraView.stopStickerEffect();
        }
    }

    /**
     * Forwards the filter name and mirror value unchanged; ignored without a camera view.
     */
    public void setFilterMirror(String filterName, int mirror) {
        if (cameraView != null) {
            cameraView.setFilterParams(filterName, mirror);
        }
    }

    /**
     * False until startMuxer has created the controller.
     */
    public boolean isMuxer() {
        return muxerController != null && muxerController.isRecording();
    }

    /**
     * Does nothing without a recorder. The controller is created once and reused by later calls,
     * and its listener posts each status to the main looper before checking serviceCallback.
     */
    public void startMuxer() {
        if (mediaRecorder != null) {
            if (muxerController == null) {
                muxerController = new LiveMuxerController(mediaRecorder, new LiveMuxerController.OnMuxerStatusListener() {
                    @Override
                    public void onStarted() {
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (serviceCallback != null) {
                                    serviceCallback.onMuxerStarted();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final String message) {
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (serviceCallback != null) {
                                    serviceCallback.onMuxerStopped(message);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFinished(final boolean success, final String message) {

                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (serviceCallback != null) {
                                    serviceCallback.onMuxerFinished(success, message);
                                }
                            }
                        });
                    }
                });
            }
            muxerController.startRecording();
        }
    }

    /**
     * These four calls do nothing until startMuxer has created the controller.
     */
    public void stopMuxer() {
        if (muxerController != null) {
            muxerController.stopMuxer(false);
        }
    }

    public void pauseMuxer() {
        if (muxerController != null) {
            muxerController.pauseMuxer();
        }
    }

    public void resumeMuxer() {
        if (muxerController != null) {
            muxerController.resumeMuxer();
        }
    }

    public void cancelMuxer() {
        if (muxerController != null) {
            muxerController.discardRecording();
        }
    }

    /**
     * Returns null when there is no camera view or either dimension is not yet positive.
     */
    public int[] getCameraWidthHeight(){
        int[] widthAndHeight = null;
        if(cameraView != null){
            int width = cameraView.getVideoWidth();
            int height = cameraView.getVideoHeight();
            if(height > 0 && width > 0){
                widthAndHeight = new int[]{width, height};
            }
        }
        return widthAndHeight;
    }

    /**
     * Hands external audio to the recorder to mix into the stream; ignored without a recorder.
     */
    public void fillMusicAudioData(byte data[], int sampleLens, int channels){
        if(mediaRecorder != null){
            mediaRecorder.mixAudio(data, sampleLens, channels);
        }
    }

    /**
     *  input: mappingBean, values are relative to the screen width.
     *  The values are scaled to the camera resolution.
     * @param bean
     */
    public void setLyricView(MappingBean bean) {
        // The scale factor is the smaller camera dimension over the screen width: with a 1280x720
        // camera and a 1080 px screen it is 720/1080, about 0.667, so x 300 becomes 200 and width
        // 540 becomes 360, each truncated by the int cast. The bean is changed in place before it
        // goes to the recorder.
        int wh = Math.min(cameraView.getVideoWidth(), cameraView.getVideoHeight());//获取camera分辨率中的最小值
        int x = bean.x;//x=left
        int y = bean.y;//y=top
        int width = bean.width;//width
        int height = bean.height;//height
        float normalPecent = wh / (float) DYWindowUtils.getScreenWidth();
        bean.drawWidth = (int) (width * normalPecent);//离屏矩形绘制的宽度。
        bean.drawHeight = (int) (height * normalPecent);//离屏矩形绘制的高度。
        bean.x = (int) (x * normalPecent);
        bean.y = (int) (y * normalPecent);
        mediaRecorder.setMapping(bean);
    }

    /**
     * Gives the recorder itself to callers; it is null before init creates it.
     */
    public DYMediaRecorder getXMediaRecorder() {
        return mediaRecorder;
    }

    /**
     * Passes the headset state straight through as the transcode flag; a recorder must exist.
     */
    public void headsetInsert(boolean headsetInsert){
        mediaRecorder.setTranscodeEnabled(headsetInsert);
    }
}
