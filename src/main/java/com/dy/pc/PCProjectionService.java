/*
 * Streams the device screen live from a bound service. A client binds, gets this instance through
 * MyBinder, registers a Callback, obtains the permission Intent from createScreenCaptureIntent,
 * and passes the permission result with a push address to startPushEngine. That call turns the
 * result into a MediaProjection; startRecorder then configures a screen-type DYMediaRecorder,
 * mirrors the screen into the recorder's preview surface through a VirtualDisplay, and starts
 * pushing. Recorder events reach the client through dispatchInfo and dispatchError, and an encoder
 * error also posts to MyHandler, which calls stopPushEngine. createScreenCaptureIntent must run
 * before each start, because only it creates projectionManager and stopPushEngine clears it.
 */
package com.dy.pc;

import air.tv.douyu.comics.R;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.scanner.BaseHandler;
import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import live.DYMediaRecorder;
import live.DYMediaRecorderInterfaceOnInfoListener;
import live.common.configuration.AudioConfiguration;
import live.common.configuration.VideoConfiguration;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PCProjectionService extends Service {

    /**
     * onActivityBackground posts and onActivityForeground cancels under this one id, so returning
     * to the foreground removes exactly the notification that going to the background added.
     */
    private static final int NOTIFICATION_ID = 99;

    /**
     * May stay null; dispatchInfo and dispatchError then drop every event silently.
     */
    private Callback callback;
    /**
     * The recorder's onError posts STOP_ENGINE_MESSAGE here, so stopPushEngine runs later from
     * this handler's message loop instead of inside the recorder's listener call.
     */
    private MyHandler handler = new MyHandler(this);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        MasterLog.debug(TAG, "[onBind]");
        // Each bind gets a new binder, but getService always hands back this same service
        // instance.
        return new MyBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        MasterLog.debug(TAG, "[onUnBind]");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MasterLog.debug(TAG, "[onCreate]");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MasterLog.debug(TAG, "[onDestroy]");

        // Teardown order is recorder, then virtual display, then projection; each field is nulled
        // so a later stopPushEngine finds nothing left to release.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        releaseProjection();

        if (projectionManager != null) {
            projectionManager = null;
        }
    }

    public class MyBinder extends Binder {
        public PCProjectionService getService() {
            return PCProjectionService.this;
        }
    }

    /**
     * 产生截屏权限申请所需要的Intent
     */
    @Nullable
    public Intent createScreenCaptureIntent() {

        // Created lazily and kept for startPushEngine; if the system service is unavailable this
        // returns null and the caller gets no Intent to launch.
        if (projectionManager == null) {
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        }
        return projectionManager == null ? null : projectionManager.createScreenCaptureIntent();
    }

    /**
     * 设置回调
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private DYMediaRecorder recorder;

    /**
     * 开始桌面直播推流
     */
    public void startPushEngine(int resultCode, Intent data, String target) {
        // A declined permission (result not RESULT_OK), missing data or an empty push address all
        // report ERROR_LOCAL_ILLEGAL_PARAM and start nothing.
        if (resultCode != Activity.RESULT_OK || data == null || TextUtils.isEmpty(target)) {
            dispatchError(Error.ERROR_LOCAL_ILLEGAL_PARAM);
        } else {
            // Null here when createScreenCaptureIntent was never called or a previous
            // stopPushEngine cleared the manager.
            if (projectionManager == null) {
                dispatchError(Error.ERROR_LOCAL_MEDIA_PROJECTION);
            } else {
                MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                if (projection == null) {
                    dispatchError(Error.ERROR_LOCAL_MEDIA_PROJECTION);
                } else {
                    // Kept in the field so releaseProjection can stop it on a prepare failure, on
                    // stop or on destroy.
                    mediaProjection = projection;
                    startRecorder(projection, target);
                }
            }
        }
    }

    private void startRecorder(MediaProjection projection, String target) {

        // The remainder keeps the last six digits of the clock, 0 to 999999, and appends them with
        // no separator; for example 5123456789 % 1000000 = 456789, so the address becomes target +
        // "456789".
        long timeStamp = System.currentTimeMillis() % 1000000;
        String target1 = target + timeStamp;
        // the push address carries the stream credentials, so only the timestamp suffix is logged
        MasterLog.info(TAG, "\n新的目标地址（加时间戳）: ***" + timeStamp);

        // An existing recorder is reused, but stopPushEngine nulls it, so a start after a stop
        // builds a new one; the listener below is replaced on every call.
        if (recorder == null) {
            recorder = new DYMediaRecorder(DYMediaRecorder.Type.SCREEN);
        }

        /**
         * 底层回调
         */
        recorder.setOnInfoListener(new DYMediaRecorderInterfaceOnInfoListener() {
            @Override
            public void onStartRecorder() {
                dispatchInfo(Info.INFO_PUSH_STARTED);
                MasterLog.debug(TAG, "底层回调 onStartRecorder");
            }

            @Override
            public void onStopRecorder() {
                dispatchInfo(Info.INFO_PUSH_STOPPED);
                MasterLog.debug(TAG, "底层回调 onStopRecorder");
            }

            @Override
            public void onInfo(int what, int arg1, int arg2) {
                MasterLog.debug(TAG, "底层回调 onStopRecorder");
            }

            @Override
            public void onError(final int what, final int extra) {
                MasterLog.debug(TAG, "底层回调 onError，i=" + what + ",extra=" + extra);
                // Any code not listed keeps the generic ERROR_PUSHING_STOP; for example what =
                // -102 reports ERROR_PUSHING_STOP. Every error, mapped or not, is reported first
                // and then followed by a stop.
                Error error = Error.ERROR_PUSHING_STOP;
                switch (what) {
                    case -101://Stop IO Error
                        error = Error.ERROR_PUSHING_STOP_IO_EXT;
                        break;
                    case -104://Block Error 上传速度太低
                        error = Error.ERROR_PUSHING_STOP_BLOCK;
                        break;
                    case -105://Write Error
                        error = Error.ERROR_PUSHING_STOP_WRITE_EXT;
                        break;
                    case -100://服务器挂了
                        error = Error.ERROR_PUSHING_STOP_SERVER_DIED;
                        break;
                }

                dispatchError(error);
                handler.sendEmptyMessage(MyHandler.STOP_ENGINE_MESSAGE);
            }
        });

        // The same width and height go to the encoder configuration and to the virtual display
        // below, so the mirrored frames match the encoded size.
        final ParamBuilder paramBuilder = new ParamBuilder().configure();
        final int rotation = paramBuilder.getRotation();
        final VideoConfiguration videoConfiguration = paramBuilder.getVideoConfiguration();
        final AudioConfiguration audioConfiguration = paramBuilder.getAudioConfiguration();
        final int width = paramBuilder.getWidth();
        final int height = paramBuilder.getHeight();
        // The timestamped address, not the caller's raw target, is what the recorder pushes to.
        recorder.configure(target1, "", rotation, videoConfiguration, audioConfiguration);

        Map<String, String> dyMediaOptions = new HashMap<>();
        dyMediaOptions.put("d_cate", "1");
        dyMediaOptions.put("d_client", "10001");
        dyMediaOptions.put("hasWatermark", "1");//1 有水印
        recorder.applyOptions(dyMediaOptions);

        // 0 means ready; -1 reports a permission error and any other non-zero value an unknown
        // init failure. Both failure paths stop the projection and return before a virtual display
        // is created.
        int prepare = recorder.prepare();
        MasterLog.info(TAG, "\nmXMediaRecorder.prepare()=: " + prepare);

        if (prepare == -1) {
            releaseProjection();
            dispatchError(Error.ERROR_RECORDER_INIT_NO_PERMISSION);
            return;
        } else if (prepare != 0) {
            releaseProjection();
            dispatchError(Error.ERROR_RECORDER_INIT_FAIL_UNKNOWN);
            return;
        }

        //创建虚拟显示设备
        virtualDisplay = projection.createVirtualDisplay("dy-pc-display",
                width, height, 1,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                recorder.getPreviewSurface(), null
                , null);

        //开始推流
        recorder.start();
    }

    /**
     * Holds the output parameters; configure must be called before any getter, otherwise they
     * return zeros and nulls.
     */
    private class ParamBuilder {
        private int width, height;
        private int rotation;
        private VideoConfiguration videoConfiguration;
        private AudioConfiguration audioConfiguration;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getRotation() {
            return rotation;
        }

        public VideoConfiguration getVideoConfiguration() {
            return videoConfiguration;
        }

        public AudioConfiguration getAudioConfiguration() {
            return audioConfiguration;
        }

        public ParamBuilder configure() {
            //视频方向
            width = DYWindowUtils.getScreenWidth(PCProjectionService.this);
            height = DYWindowUtils.getScreenHeight(PCProjectionService.this);
            // Forces landscape: a 1080x1920 screen becomes width 1920, height 1080 before scaling.
            if (width < height) {
                int tempSwitch = width;
                width = height;
                height = tempSwitch;
            }

            // The size comes from DUtils.getScaledVideoSize given 1280x720 and the landscape
            // screen size.
            Point videosize = DUtils.getScaledVideoSize(
                    1280
                    , 720
                    , width
                    , height);

            width = videosize.x;
            height = videosize.y;
            // Clearing the low four bits rounds down to a multiple of 16: 1280 and 720 stay as
            // they are, while 1000 becomes 992.
            width = width & ~0x0000000f;//缩小为16的倍数
            height = height & ~0x0000000f;//缩小为16的倍数

            //视频的旋转角度
            rotation = 0;

            // Video is 25 fps at 3,072,000 bps; audio is mono, 44100 Hz, at 128 * 1024 = 131,072
            // bps.
            videoConfiguration = new VideoConfiguration.Builder()
                    .setFps(25)
                    .setSize(width, height)
                    .setBitrate(3072 * 1000).build();
            audioConfiguration = new AudioConfiguration.Builder()
                    .setSampleRate(44100)
                    .setBitrate(128 * 1024)
                    .setChannelCount(1).build();

            return this;
        }
    }

    /**
     * 停止桌面推流
     */
    public void stopPushEngine() {
        // The recorder is stopped before it is released, then the display and projection follow,
        // the same order onDestroy uses.
        if (recorder != null) {
            recorder.stop(true);
            recorder.release();
            recorder = null;
        }

        if (virtualDisplay != null) {
            // The recorder's surface is detached from the display before the display itself is
            // released.
            virtualDisplay.setSurface(null);
            virtualDisplay.release();
            virtualDisplay = null;
        }
        releaseProjection();

        // With the manager cleared, a later startPushEngine reports ERROR_LOCAL_MEDIA_PROJECTION
        // unless createScreenCaptureIntent runs first.
        if (projectionManager != null) {
            projectionManager = null;
        }
    }

    /**
     * app回到前台
     */
    public void onActivityForeground() {
        // Removes the ongoing notification posted by onActivityBackground under the shared id.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * 前台切换到后台
     */
    public void onActivityBackground() {
        // Tapping the notification opens PCProjectionActivity; request code and flags are both 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, PCProjectionActivity.class), 0);
        // Marked ongoing, so the user cannot swipe it away; only onActivityForeground removes it.
        Notification notification = new Notification.Builder(this)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentText("星河直播伴侣投屏中…点击返回星河")
                .setContentTitle("星河直播伴侣")
                .setTicker("星河直播伴侣投屏中…")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.drawable.cmm_launcher))
                .setSmallIcon(R.drawable.umeng_push_notification_default_small_icon)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .build();

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

    private static final String TAG = "devlog-";

    /**
     * 截屏服务中心
     */
    private MediaProjectionManager projectionManager;
    private VirtualDisplay virtualDisplay;
    private MediaProjection mediaProjection;

    /**
     * Stops and clears the projection; once the field is null, further calls do nothing.
     */
    private void releaseProjection() {
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    /**
     * Static nested handler that gets the service from BaseHandler as an Object in disposeMessage
     * and casts it back.
     */
    private static class MyHandler extends BaseHandler {

        static final int STOP_ENGINE_MESSAGE = 1;

        MyHandler(PCProjectionService outer) {
            super(outer);
        }

        @Override
        public void disposeMessage(Object outer, Message msg) {
            onServiceMessage((PCProjectionService) outer, msg);
        }

        public void onServiceMessage(PCProjectionService pcProjectionService, Message msg) {
            switch (msg.what) {
                // Only STOP_ENGINE_MESSAGE is acted on; other message codes are ignored.
                case STOP_ENGINE_MESSAGE:
                    pcProjectionService.stopPushEngine();
                    break;
            }
        }
    }

    /**
     * 错误码
     */
    public enum Error {
        /**
         * 获取截屏服务失败
         */
        ERROR_LOCAL_MEDIA_PROJECTION("截屏服务获取失败"),
        /**
         * Each constant carries the user-facing text that getMsg returns for the callback to show.
         */
        ERROR_LOCAL_ILLEGAL_PARAM("启动失败，参数不合法"),
        ERROR_RECORDER_INIT_NO_PERMISSION("初始化失败,请检查音视频权限是否打开"),
        ERROR_RECORDER_INIT_FAIL_UNKNOWN("初始化失败"),
        ERROR_PUSHING_STOP("出错啦，请重新尝试！"),
        ERROR_PUSHING_STOP_SERVER_DIED("连接服务器失败，请重新尝试"),
        ERROR_PUSHING_STOP_IO_EXT("网络异常！请确定网络环境后重新开播"),
        ERROR_PUSHING_STOP_WRITE_EXT("网络不稳定，请重新尝试"),
        ERROR_PUSHING_STOP_BLOCK("上传速度太低");

        private String msg;

        Error(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * 启动信息
     */
    public enum Info {
        INFO_PUSH_STARTED("推流已启动"),
        INFO_PUSH_STOPPED("推流已停止");

        private String msg;

        Info(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * 服务回调
     */
    public interface Callback {

        /**
         * 错误回调
         * <p/>
         * {@link Error#ERROR_LOCAL_MEDIA_PROJECTION}
         * <p/>
         * {@link Error#ERROR_LOCAL_ILLEGAL_PARAM}
         */
        void onError2(Error error);


        /**
         * Receives INFO_PUSH_STARTED and INFO_PUSH_STOPPED from the recorder's start and stop
         * callbacks.
         */
        void onInfo2(Info info);
    }

    //通知中心通知发送者
    private void dispatchInfo(Info info) {
        // Events raised before setCallback, or after it was set to null, are lost.
        if (callback != null) {
            callback.onInfo2(info);
        }
    }

    //通知中心错误通知发送者
    private void dispatchError(Error error) {
        if (callback != null) {
            callback.onError2(error);
        }
    }

}
