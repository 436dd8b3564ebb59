/*
 * Bound Android service that runs an audio-only live broadcast: it gets a push address, streams
 * microphone and mixed music audio through a DYMediaRecorder, and opens the live room on the
 * server. startLive asks RtmpManager for an address, and that request's success calls
 * startPushEngine. The recorder's start event then calls openLiveRoom, and only the success of
 * that call sets liveOpened and starts the upload speed meter. Results go to one optional
 * RecorderServiceAdapter, which is checked for null before each use. The bound activity calls
 * onActivityPause and onActivityResume so the service switches between foreground mode, with a
 * notification and an optional floating view, and plain background mode.
 */
package com.dy.live.services;

import air.tv.douyu.comics.R;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.activity.RecorderVoiceActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.common.RtmpManager;
import com.dy.live.utils.LiveUploadSpeedCalc;
import com.dy.live.widgets.float_view.ScreenFloatViewController;
import com.orhanobut.logger.MasterLog;

import live.DYMediaRecorder;
import live.DYMediaRecorderInterfaceOnInfoListener;
import live.bean.MappingBean;
import live.common.configuration.AudioConfiguration;

import tv.douyu.base.SoraApplication;

/**
 * 音频直播服务
 */
public class VoiceRecorderService extends Service {

    /**
     * Returns this same service instance, so a client that binds in the same process can call its
     * public methods directly.
     */
    public class MyBinder extends Binder {
        public VoiceRecorderService getService() {
            return VoiceRecorderService.this;
        }
    }

    /**
     * Server failure code in openLiveRoom that is reported as a category error and, unlike other
     * codes, leaves the push engine running.
     */
    public static final int ERROR_WRONG_CATE = 609;

    /**
     * A fixed id means each startForegroundNotification call replaces the same notification
     * instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x12;

    /**
     * Set by startLive; read later by openLiveRoom and by the toast check in the address success
     * path.
     */
    private String roomId;

    /**
     * Created lazily by createRecorder on the first push, so the setters and getters below do
     * nothing or return 0 until streaming has started.
     */
    private DYMediaRecorder mediaRecorder;

    private RtmpManager rtmpManager;

    /**
     * True only from a successful room-open response until stopLive; isLiving also requires the
     * engine to be running.
     */
    private boolean liveOpened;
    private ScreenFloatViewController floatView;
    private LiveUploadSpeedCalc uploadSpeedCalc;

    @Nullable
    private RecorderServiceAdapter callback;

    /**
     * Values set before the recorder exists are not stored, so they must be sent again after the
     * push starts.
     */
    public void setMicVolume (float micVolume) {
        if (mediaRecorder != null) {
            mediaRecorder.setMicVolume(micVolume);
        }
    }

    public void setMusicVolume(float musicVolume) {
        if (mediaRecorder != null) {
            mediaRecorder.setBgmVolume(musicVolume);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder points back at this one service.
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here so startLive can run as soon as a client has bound.
        rtmpManager = RtmpManager.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the floating view, releases the recorder and stops the speed meter; the callback
        // is then dropped, so the null checks stop any later event from reaching the client.
        removeFloatView();
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        if (uploadSpeedCalc != null) {
            uploadSpeedCalc.stop();
        }
        if(callback!=null){
            callback=null;
        }
    }

    public void setMuteValue(boolean isMute) {
        if (mediaRecorder != null) {
            mediaRecorder.setMute(isMute);
        }
    }

    public boolean isLiving() {
        // Recording alone is not enough: the room-open request must also have succeeded.
        return isRecording() && liveOpened;
    }

    public boolean isRecording() {
        return mediaRecorder != null && mediaRecorder.isEngineRunning();
    }


    public void setCallback(@Nullable RecorderServiceAdapter callback) {
        this.callback = callback;
    }


    public void startLive(String roomId) {
        MasterLog.debug("xiaoming-", "[startLive]" + roomId);
        this.roomId = roomId;
        // Each listener method forwards to the matching callback method; only onSuccess continues
        // the start sequence, by starting the push engine.
        rtmpManager.requestRtmpByCate(this.roomId, false, new RtmpManager.RtmpListener() {
            @Override
            public void onSuccess() {
                MasterLog.debug("xiaoming-", "[onRtmp] onSuccess");
                // The toast is skipped when roomId is null or empty, but the engine still starts.
                if (!TextUtils.isEmpty(VoiceRecorderService.this.roomId)) {
                    showToast(getResources().getString(R.string.toast_verify_success));
                }
                startPushEngine();
            }

            @Override
            public void onCateGoryError(String message) {
                if (callback != null) {
                    callback.onCategoryError(message);
                }
            }

            @Override
            public void onFailed(String message) {
                if (callback != null) {
                    callback.onStartLiveFailed(message);
                }
            }

            @Override
            public void onLongTimeNoLiving(String message) {
                if (callback != null) {
                    callback.onLongTimeNoLiving(message);
                }
            }

            @Override
            public void onRemoteVerification(String message) {
                if (callback != null) {
                    callback.onRemoteVerification(message);
                }
            }
        });
    }

    public void stopLive() {
        // liveOpened is cleared before the stop so isLiving turns false at once; the stop passes
        // clearRtmp true, and the room status is then checked silently.
        removeFloatView();
        liveOpened = false;
        stopRecording(true);
        DYApiManager.getInstance().checkRoomStatusSilently();
    }

    public void onActivityResume() {
        // Back in front: leave foreground mode, remove the notification and hide the floating
        // view.
        stopForeground(true);
        removeFloatView();
    }

    public void onActivityPause(boolean topActivity) {
        // The notification is shown on every pause; the floating view appears only when the paused
        // activity is not the top one, and only if showFloatView's permission and recording checks
        // pass.
        startForegroundNotification();
        if (!topActivity) {
            showFloatView();
        }
    }

    private void createRecorder() {
        // The recorder and its listener are built once and reused for later pushes, including the
        // restart after a server switch.
        if (mediaRecorder == null) {
            mediaRecorder = new DYMediaRecorder(DYMediaRecorder.Type.AUDIO_LIVE);
            mediaRecorder.setOnInfoListener(new DYMediaRecorderInterfaceOnInfoListener() {
                @Override
                public void onStartRecorder() {
                    MasterLog.info("xiaoming-", "[onStartRecorder]");
                    // The room is opened on the server only after the engine reports that it has
                    // started.
                    openLiveRoom();
                }

                @Override
                public void onStopRecorder() {
                    MasterLog.info("xiaoming-", "[onStopRecorder]");
                }

                @Override
                public void onInfo(int what, int extra1, int extra2) {
                    MasterLog.info("xiaoming-", "[onInfo]" + what + "," + extra1 + "," + extra2);
                }

                @Override
                public void onError(int code, int extra) {
                    MasterLog.info("xiaoming-", "[onStopRecorder]" + code + "," + extra);

                    // The generic message is kept unless one of the codes below picks a more
                    // specific one; only -100 leaves through its own path.
                    String errorMessage = getResources().getString(R.string.recorder_error);
                    switch (code) {
                        case -1010:
                            errorMessage = getResources().getString(R.string.recorder_error_illegal);
                            break;
                        case -105:
                            errorMessage = getResources().getString(R.string.recorder_error_write);
                            break;
                        case -101:
                            errorMessage = getResources().getString(R.string.recorder_error_io);
                            break;
                        case -100:
                            // 推流服务器断开时切换到下一个地址，没有可用地址则结束直播
                            if (rtmpManager.switchToNextRtmp() == null) {
                                errorMessage = getResources().getString(R.string.recorder_error_server_died);
                                stopRecording(true);
                                if (callback != null) {
                                    callback.onStartLiveFailed(errorMessage);
                                }
                                return;
                            } else {
                                // Another address exists: stop without clearing, unlike the branch
                                // above, then restart the engine on the next address.
                                stopRecording(false);
                                startPushEngine();
                                return;
                            }
                        default:
                            break;
                    }

                    // Every code except -100 ends here: the engine stops with clearRtmp true, the
                    // chosen message goes out as a live error and the floating view is hidden.
                    mediaRecorder.stop(true);
                    if (callback != null) {
                        callback.onLiveError(errorMessage);
                    }
                    removeFloatView();
                }
            });
            if (callback != null) {
                callback.onRecorderReady();
            }
        }
    }

    private void showToast(String msg) {
        ToastUtils.show((CharSequence) msg);
    }

    private void openLiveRoom() {
        MasterLog.debug("xiaoming-", "[openLiveRoom]");
        // Uses the address id and code that RtmpManager holds from the last request or switch,
        // plus the user's current category id.
        DYApiManager.getInstance().startLiveWithType(roomId,
                rtmpManager.getRtmpId(), rtmpManager.getFmsCode(), UserRoomInfoManager.getInstance().getCateId(), new HttpCallback<String>() {
                    @Override
                    public void onFailure(int code, String message) {
                        switch (code) {
                            // A category error is reported without stopping the push; every other
                            // failure code reports a start failure and stops with clearRtmp true.
                            case ERROR_WRONG_CATE:
                                if (callback != null) {
                                    callback.onCategoryError(message);
                                }
                                break;

                            default:
                                if (callback != null) {
                                    callback.onStartLiveFailed(message);
                                }
                                stopRecording(true);
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(String title, String cate) {
                        if (callback != null) {
                            callback.onStartLiveSuccess(title);
                        }
                        // The speed meter starts and liveOpened turns true only on this success
                        // path.
                        startSpeedCalc();
                        MasterLog.debug("xiaoming-", "[openLiveRoom]");
                        liveOpened = true;
                    }

                });
    }

    /**
     * Runs from the RTMP success path or after a switch to the next address, so configure uses
     * the address currently stored. Example: bitrate 128 * 1024 = 131072, in stereo.
     */
    private void startPushEngine() {
        MasterLog.debug("xiaoming-", "[startPushEngine]");
        createRecorder();
        AudioConfiguration audioConfig = new AudioConfiguration.Builder()
                .setBitrate(128 * 1024)
                .setChannelCount(2)
                .build();

        mediaRecorder.configure(rtmpManager.getRtmpUrl(), "", 0, null, audioConfig);
        mediaRecorder.prepare();
        mediaRecorder.start();
        MasterLog.debug("xiaoming-", "[startPushEngine]start");
    }

    private void stopRecording(boolean clearRtmp) {
        // True is passed for final stops and false before a restart on the next server address;
        // with no recorder there is nothing to stop.
        if (mediaRecorder != null) {
            mediaRecorder.stop(clearRtmp);
        }
    }


    private void startSpeedCalc() {
        // The meter is created once; each successful room open starts it again on the current
        // recorder, and its updates go to the callback's updateLiveSpeed.
        if (uploadSpeedCalc == null) {
            uploadSpeedCalc = new LiveUploadSpeedCalc(this, new LiveUploadSpeedCalc.Callback() {
                @Override
                public void onSpeedUpdate(String speed, boolean isAvailable) {
                    if (callback != null) {
                        callback.updateLiveSpeed(speed, isAvailable);
                    }
                }
            });
        }
        uploadSpeedCalc.start(mediaRecorder);
    }

    private void startForegroundNotification() {
        Intent notificationIntent = new Intent(this, RecorderVoiceActivity.class);
        // startForeground keeps the service running with an ongoing notification while the
        // activity is paused, and tapping the notification opens RecorderVoiceActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
        startForeground(NOTIFICATION_ID, new Notification.Builder(this)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentText("正在音频直播中…点击返回直播界面")
                .setContentTitle("星河直播")
                .setTicker("星河")
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.cmm_launcher))
                .setSmallIcon(R.drawable.umeng_push_notification_default_small_icon)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build());
    }

    public void showFloatView() {
        // Below Android M no runtime grant is needed; from M on, the user must allow drawing over
        // other apps. Without that permission, or with the engine stopped, nothing is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(SoraApplication.getInstance())) {
            if (!isRecording()) {
                return;
            }
            if (floatView == null) {
                // Built once and reused; its home action starts the activity with
                // FLAG_ACTIVITY_NEW_TASK, which a start from a service context needs.
                floatView = new ScreenFloatViewController(this, new ScreenFloatViewController.FloatEventAdapter() {
                    @Override
                    public void onHome() {
                        super.onHome();
                        Intent intent = new Intent(VoiceRecorderService.this, RecorderVoiceActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
            floatView.showVoiceView();
        }
    }

    public void removeFloatView() {
        // Only hides the view; the controller is kept for the next showFloatView.
        if (floatView != null) {
            floatView.hideVoiceView();
        }
    }

    public int getAudioMaxDB(){
        // Returns 0 before the recorder exists, as does getAudioCurrentDB.
        return mediaRecorder != null ?  mediaRecorder.getMaxAudioLevel() : 0;
    }

    public int getAudioCurrentDB(){
        return mediaRecorder != null ?  mediaRecorder.getAudioLevel() : 0;
    }

    /*********************************贴图逻辑**************************************************/
    public void releaseMappingImage(){
        if (mediaRecorder != null) {
            mediaRecorder.clearEffects();
        }
    }

    //音频填充
    public void fillMusicAudioData(byte[] data, int len, int sampleRate) {
        if (mediaRecorder != null) {
            // The buffer, length and sample rate go to the recorder's mixer unchanged; audio sent
            // before the first push is dropped because no recorder exists yet.
            mediaRecorder.mixAudio(data, len, sampleRate);
        }
    }

    //歌词
    public void setLyricView(MappingBean effect) {
        if (mediaRecorder != null) {
            // Screen coordinates are scaled to the shorter video side. Example: video 720x1280 and
            // screen width 1080 give scale 0.667, so a 300x150 effect at (90,60) draws 200x100 at
            // (60,40). x and y are overwritten in place, so passing the same bean again scales
            // them again.
            int videoSize = Math.min(mediaRecorder.getVideoWidth(), mediaRecorder.getVideoHeight());
            int width = effect.width;
            int height = effect.height;
            int x = effect.x;
            int y = effect.y;
            float scaleFactor = videoSize / (float) DYWindowUtils.getScreenWidth();
            effect.drawWidth = (int) (width * scaleFactor);
            effect.drawHeight = (int) (height * scaleFactor);
            effect.x = (int) (x * scaleFactor);
            effect.y = (int) (y * scaleFactor);

            mediaRecorder.setMapping(effect);
        }
    }

    //通知底层库耳机插入状态
    public void headsetInsert(boolean isHeadphone) {
        if (mediaRecorder != null) {
            // The headset state is passed straight through as the recorder's transcode flag.
            mediaRecorder.setTranscodeEnabled(isHeadphone);
        }
    }

    /************************************end*******************************************************/
}
