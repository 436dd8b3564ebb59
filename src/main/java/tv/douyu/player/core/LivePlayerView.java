/*
 * Wraps the base player view for live rooms, sending each stream URL either to a P2P manager or
 * straight to the base player, and timing playback with APM traces. The constructor registers this
 * view as both the P2P listener and the base player's media listener. As a result, every player
 * event passes through here before it is forwarded to the single listener a caller sets. Buffering
 * and first-frame events also feed the P2P manager, the watch-statistics task and the traces. The
 * current RoomRtmpInfo, set by onGetRtmpInfo or by the rtmp-info requests, drives the P2P switch
 * checks, the mixed-URL check and the trace extension fields. During a seamless switch, rtmp
 * requests return the cached info, and stopping or ending a room skips the watch task.
 */
package tv.douyu.player.core;

import com.evmeto.lib.utils.DYNetUtils;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.module.base.model.RtmpEncryptBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.player.PlayerView;
import com.evmeto.player.MediaPlayerListener;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.p2p.OnP2PInfoListener;
import com.evmeto.sdk.p2p.P2pConfigManager;
import com.orhanobut.logger.MasterLog;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.PlayerQoS;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.Dot.LiveWatchTask;
import tv.douyu.control.manager.danmuku.AbsertDanmuManager;
import tv.douyu.misc.amp.ApmManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.player.common.PlayerNetworkManager;

public class LivePlayerView extends PlayerView implements MediaPlayerListener, OnP2PInfoListener {
    /**
     * Sentinel meaning no URL start time is recorded; resetStartSetVideoUrlTime restores it.
     */
    public static final long TMEP_START_VIDEO_TIME = -110;
    private static final String TAG = "LivePlayerView";
    /**
     * Wall-clock millis of the last setVideoPath or setAudioPath call, or the sentinel.
     */
    private long startSetVideoUrlTime = TMEP_START_VIDEO_TIME;
    private RoomRtmpInfo rtmpInfo;
    /**
     * The caller's listener. Events reach this view first because the constructor registers it
     * with the base class.
     */
    private MediaPlayerListener mediaPlayerListener;
    /**
     * When false, audio paths always go straight to the base player, bypassing P2P.
     */
    private boolean p2pSupportAudio;
    private P2pConfigManager p2pConfigManager;
    private P2pSdkErrorListener p2pSdkErrorListener;
    private String roomId;
    private LiveWatchTask liveWatchTask;

    public LivePlayerView(@NonNull Context context) {
        this(context, null);
    }

    public LivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The P2P manager reports back to this view through the OnP2PInfoListener methods below.
        p2pConfigManager = new P2pConfigManager(getContext());
        p2pConfigManager.setListener(this);

        this.liveWatchTask = new LiveWatchTask(this);
        // Caching is fixed at construction from needVideoCaching. A subclass override runs before
        // that subclass's own fields are initialised, so it must not rely on them.
        setVideoCaching(needVideoCaching());
        // Calls super so that the base player reports to this view; the override below only stores
        // the caller's listener.
        super.setOnMediaPlayerListener(this);
    }

    @Override
    public void setOnMediaPlayerListener(MediaPlayerListener mediaPlayerListener) {
        this.mediaPlayerListener = mediaPlayerListener;
    }

    @Override
    public void setVideoPath(String videoPath) {
        // P2P is skipped when the room info carries a mixed URL. Otherwise, if any P2P path is
        // available, the URL goes to the P2P manager instead of the base player.
        if (!hasMixedUrl() && p2pConfigManager != null && p2pConfigManager.isAnyP2pAvailable()) {
            p2pConfigManager.startP2p(videoPath, false);
        } else {
            super.setVideoPath(videoPath);
        }
        // Recorded after either branch, so the start time and the server-time baseline cover P2P
        // and direct playback alike.
        startSetVideoUrlTime = System.currentTimeMillis();
        videoView.setStdTime(DYNetTime.getServerTimeSeconds());
        liveWatchTask.onStart();
    }

    private boolean hasMixedUrl() {
        return rtmpInfo != null && !TextUtils.isEmpty(rtmpInfo.getMixedUrl());
    }

    @Override
    public void setAudioPath(String audioPath) {
        // Audio uses P2P only after setP2pSupportAudio(true); the mixed-URL check that video
        // applies is not made here.
        if (p2pSupportAudio) {
            if (p2pConfigManager != null && p2pConfigManager.isAnyP2pAvailable()) {
                p2pConfigManager.startP2p(audioPath, true);
            } else {
                super.setAudioPath(audioPath);
            }
        } else {
            super.setAudioPath(audioPath);
        }
        startSetVideoUrlTime = System.currentTimeMillis();
        videoView.setStdTime(DYNetTime.getServerTimeSeconds());
        liveWatchTask.onStart();
    }

    public void setP2pSupportAudio(boolean p2pSupportAudio) {
        this.p2pSupportAudio = p2pSupportAudio;
    }

    @Override
    public void stopPlayback() {
        // During a seamless switch the watch task keeps running across the stop.
        if (!isSeamlessSwitch()) {
            liveWatchTask.onStop();
        }
        super.stopPlayback();
    }

    public int probeLivePk(String url) {
        return videoView.probeLivePk(url);
    }

    public void probeDisplayWindow() {
        videoView.probeDisplayWindow();
    }

    /**
     * 截帧
     */
    public void captureCache(String savePath) {
        videoView.captureCache(savePath);
    }

    public PlayerQoS getCurrentPlayerQoS() {
        return videoView.getCurrentPlayerQoS();
    }

    public long getStartSetVideoUrlTime() {
        return startSetVideoUrlTime;
    }

    /**
     * Marks the start time as unset; callers can compare getStartSetVideoUrlTime against
     * TMEP_START_VIDEO_TIME.
     */
    public void resetStartSetVideoUrlTime() {
        startSetVideoUrlTime = TMEP_START_VIDEO_TIME;
    }

    /**
     * Opens the pair of P2P traces. onErrorCallBack closes them with -1, and
     * onChangeUrlSuccessCallBack closes them with 0.
     */
    @Override
    public void onDealP2PStart() {
        ApmManager.getInstance().startTrace("rml_fs_c|prf_pl_p2p", getApmUid());
        ApmManager.getInstance().startTrace("rml_fs_h|prf_pl_p2p", getApmUid());
    }

    /**
     * Opens the start traces that the first rendered frame in onInfo closes. It then plays through
     * super, so the path is not routed back into P2P.
     */
    @Override
    public void onStartPlayVideo(String videoPath, boolean isAudio) {
        ApmManager.getInstance().startTrace("rml_fs_c|prf_pl_ss", getApmUid());
        ApmManager.getInstance().startTrace("rml_fs_h|prf_pl_ss", getApmUid());
        if (isAudio) {
            super.setAudioPath(videoPath);
        } else {
            // Hardware decoding, set only for video, follows the config whitelist flag and is
            // applied before the path.
            setHardDecode(Config.getInstance(getContext()).isVideoWhiteList());
            super.setVideoPath(videoPath);
        }
    }

    /**
     * Every error callback first closes the P2P traces as failed with is_back set to 1. Codes 273
     * and 274 also report to the watch task: 273 notifies the error listener and stops all P2P,
     * while 274 notifies recovery. Other codes do nothing further.
     */
    @Override
    public void onErrorCallBack(int code) {
        String isBack = DotUtil.toJsonPairs("is_back", "1");
        ApmManager.getInstance().endTraceWithExt("rml_fs_c|prf_pl_p2p", getApmUid(), "-1", isBack);
        ApmManager.getInstance().endTraceWithExt("rml_fs_h|prf_pl_p2p", getApmUid(), "-1", isBack);
        if (code == 273) {
            liveWatchTask.reportUs();

            if (p2pSdkErrorListener != null) {
                p2pSdkErrorListener.onP2pSdkError();
            }
            if (p2pConfigManager != null) {
                p2pConfigManager.stopAll();
            }
        } else if (code == 274) {
            liveWatchTask.reportUs();

            if (p2pSdkErrorListener != null) {
                p2pSdkErrorListener.onP2pSdkRecover();
            }
        }
    }

    @Override
    public void onChangeUrlSuccessCallBack(String url, String type, String service_t) {
        // Closes the P2P traces as successful, tagged with type p2p and the service_t the callback
        // reports.
        String isBack = DotUtil.toJsonPairs("type", "p2p", "service_t", service_t);
        ApmManager.getInstance().endTraceWithExt("rml_fs_c|prf_pl_p2p", getApmUid(), "0", isBack);
        ApmManager.getInstance().endTraceWithExt("rml_fs_h|prf_pl_p2p", getApmUid(), "0", isBack);
    }

    @Override
    public boolean isSwitchCanXyP2P() {
        // Each switch check needs both the app-wide switch on and the matching flag in the current
        // room info; with no room info all three return false.
        return AppConfig.getInstance().getP2pSwitchInfo().getOpenState() && rtmpInfo != null && rtmpInfo.isXyP2pOpen();
    }

    @Override
    public boolean isSwitchCanTcP2P() {
        return AppConfig.getInstance().getTcP2pSwitchInfo().getOpenState() && rtmpInfo != null && rtmpInfo.isTcP2pOpen();
    }

    @Override
    public boolean isSwitchCanWsP2P() {
        return AppConfig.getInstance().getWsP2pSwitchInfo().getOpenState() && rtmpInfo != null && rtmpInfo.isWsP2pOpen();
    }

    public String getApmUid() {
        // Built from the context and the roomId last passed to setRoomId.
        return ApmManager.getUid(getContext(), roomId);
    }

    public void initP2p2Sdk() {
        p2pConfigManager.reset();
    }

    public void stopP2p2Sdk() {
        p2pConfigManager.stopAll();
    }

    public boolean isP2pErrorSteamUrl() {
        // Reports the P2P manager's retry flag.
        return p2pConfigManager.getRetry();
    }

    public P2pConfigManager getP2pConfigManager() {
        return p2pConfigManager;
    }

    public void setP2pSdkErrorListener(P2pSdkErrorListener p2pSdkErrorListener) {
        this.p2pSdkErrorListener = p2pSdkErrorListener;
    }

    /** Whether the stream is stored while it plays; handed to setVideoCaching on construction. */
    public boolean needVideoCaching() {
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Forwards first, then clears the P2P preparing flag and marks playback start for the
        // watch task.
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onPrepared(mp);
        }
        p2pConfigManager.setPreparing(false);
        liveWatchTask.onPlayStart();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onCompletion(mp);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onSeekComplete(mp);
        }
    }

    @Override
    public void onError(IMediaPlayer mp, int what, int extra) {
        // Logs to both loggers, forwards the error, then lets the watch task record the what and
        // extra codes.
        MasterLog.debug(TAG, "onError() " + "what:" + what + " ,extra:" + extra);
        StepLog.logInfo("player", "what:" + what + " --- extra:" + extra);

        if (mediaPlayerListener != null) {
            mediaPlayerListener.onError(mp, what, extra);
        }

        liveWatchTask.onPlayerError(what, extra);
    }

    @Override
    public void onInfo(IMediaPlayer mp, int what, int extra) {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onInfo(mp, what, extra);
        }
        // Buffering start and end are reported as stalls to both the P2P manager and the watch
        // task.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            p2pConfigManager.onCatonStart();
            liveWatchTask.onCaton();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            p2pConfigManager.onCatonEnd();
            liveWatchTask.onCatonEnd();
        } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            String apmUid = ApmManager.getUid(getContext(), roomId);
            String fsExt = getApmRmlFsExt();

            ApmManager.getInstance().endTrace("rml_fs_c|prf_pl_ss", apmUid, "0");
            ApmManager.getInstance().endTrace("rml_fs_h|prf_pl_ss", apmUid, "0");
            ApmManager.getInstance().endTraceWithRoom("rml_fs_c|prf_pl_co|1", apmUid, "0", roomId, fsExt);
            ApmManager.getInstance().endTraceWithRoom("rml_fs_h|prf_pl_ho|1", apmUid, "0", roomId, fsExt);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height,
                                   int sar_num, int sar_den) {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onVideoSizeChanged(iMediaPlayer, width, height, sar_num, sar_den);
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Builds the extension pairs for first-frame traces. Example: with no P2P available and
     * neither free-flow state set, line lineA and rate hd give type cdn, service_t lineA, clar hd,
     * line lineA. When isWangkaActivated is true, service_t becomes txdw, or wsll when isWspxReady
     * is true. With P2P available, only clar and line are sent.
     */
    private String getApmRmlFsExt() {
        if (rtmpInfo == null) {
            return null;
        }
        String rateName = rtmpInfo.getRateName();
        String line = rtmpInfo.getRtmp_cdn();

        String rmlFsExt;
        if (!p2pConfigManager.isAnyP2pAvailable()) {
            if (FreeFlowHandler.isWangkaActivated()) {
                rmlFsExt = DotUtil.toJsonPairs("type", "cdn", "service_t", "txdw", "clar", rateName,
                        "line", line);
            } else if (FreeFlowHandler.isWspxReady()) {
                rmlFsExt = DotUtil.toJsonPairs("type", "cdn", "service_t", "wsll", "clar", rateName,
                        "line", line);
            } else {
                rmlFsExt = DotUtil.toJsonPairs("type", "cdn", "service_t", line, "clar", rateName,
                        "line", line);
            }
        } else {
            rmlFsExt = DotUtil.toJsonPairs("clar", rateName, "line", line);
        }
        return rmlFsExt;
    }

    public void onRoomChange() {
        // Always finishes the watch task, unlike onRoomEnd, which skips it during a seamless
        // switch.
        liveWatchTask.onFinish();
    }

    public void onRoomEnd() {
        if (!isSeamlessSwitch()) {
            liveWatchTask.onFinish();
        }
    }

    public void onGetRtmpInfo(RoomRtmpInfo rtmpInfo) {
        // Room info given here replaces any fetched earlier and is shared with the watch task.
        this.rtmpInfo = rtmpInfo;
        liveWatchTask.setRoomRtmpInfo(this.rtmpInfo);
    }

    public void onDanmuConnect(String taskId) {
        // The task id from the danmu connection becomes the watch task's room id.
        liveWatchTask.setRoomId(taskId);
    }

    public void onCheckCatonState() {
        // Triggers the watch task's stall-end handling without a buffering event.
        liveWatchTask.onCatonEnd();
    }

    public void setDanmuManager(AbsertDanmuManager danmuManager) {
        liveWatchTask.setDanmuManager(danmuManager);
    }

    public void getVideoRtmpInfo(String roomId, OnVideoRtmpInfoCallback callback) {
        // In a seamless switch, the cached rtmpInfo, possibly null, goes straight back through
        // onRtmpInfoRefreshed and no request is made. Otherwise the request carries the room's
        // encrypt bean, the fixed argument 1 and the current network code.
        if (isSeamlessSwitch()) {
            if (callback != null) {
                callback.onRtmpInfoRefreshed(rtmpInfo);
            }
        } else {
            String netType = DYNetUtils.getNetworkCode();
            RtmpEncryptBean mRtmpEncryptBean = EncryptionUtil.fetchRtmpEncryptBean(roomId);
            APIHelper.getInstance().getVideoRtmpInfo(mRtmpEncryptBean, roomId, "1", netType,
                    new DefaultCallback<RoomRtmpInfo>() {
                        @Override
                        public void onSuccess(RoomRtmpInfo roomRtmpInfo) {
                            handleRtmpInfo(roomRtmpInfo);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }

                        @Override
                        public void onFailure(String errCode, String msg) {
                            super.onFailure(errCode, msg);
                            // A failed fetch clears rtmpInfo. Until new info arrives, the P2P
                            // switch checks and hasMixedUrl return false and first-frame traces
                            // get no extension.
                            rtmpInfo = null;

                            if (callback != null) {
                                callback.onRtmpInfoFailure(errCode, msg);
                            }
                        }

                        public void handleRtmpInfo(RoomRtmpInfo roomRtmpInfo) {
                            // Stores the result for the switch checks and trace fields, updates
                            // the watch task, then notifies the caller.
                            rtmpInfo = roomRtmpInfo;

                            liveWatchTask.setRoomRtmpInfo(roomRtmpInfo);

                            if (callback != null) {
                                callback.onRtmpInfoSuccess(roomRtmpInfo);
                            }
                        }
                    });
        }
    }

    /**
     * Same flow as getVideoRtmpInfo, except that no network code is sent.
     */
    public void getAudioRtmpInfo(String roomId, OnAudioRtmpInfoCallback callback) {
        if (isSeamlessSwitch()) {
            if (callback != null) {
                callback.onRtmpInfoRefreshed(rtmpInfo);
            }
        } else {
            RtmpEncryptBean mRtmpEncryptBean = EncryptionUtil.fetchRtmpEncryptBean(roomId);
            APIHelper.getInstance().getAudioRtmpInfo(mRtmpEncryptBean, roomId, new DefaultCallback<RoomRtmpInfo>() {
                @Override
                public void onSuccess(RoomRtmpInfo roomRtmpInfo) {
                    handleRtmpInfo(roomRtmpInfo);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onFailure(String errCode, String msg) {
                    super.onFailure(errCode, msg);
                    // Clears the cached info on failure, with the same effect as on the video
                    // path.
                    rtmpInfo = null;

                    if (callback != null) {
                        callback.onRtmpInfoFailure(errCode, msg);
                    }
                }

                public void handleRtmpInfo(RoomRtmpInfo roomRtmpInfo) {
                    rtmpInfo = roomRtmpInfo;

                    liveWatchTask.setRoomRtmpInfo(roomRtmpInfo);

                    if (callback != null) {
                        callback.onRtmpInfoSuccess(roomRtmpInfo);
                    }
                }
            });
        }
    }

    /**
     * Receives the outcome of P2P error callbacks: onP2pSdkError for code 273 and onP2pSdkRecover
     * for code 274.
     */
    public interface P2pSdkErrorListener {
        void onP2pSdkRecover();

        void onP2pSdkError();
    }

    /**
     * Callbacks for getAudioRtmpInfo. onRtmpInfoRefreshed fires only in the seamless-switch case;
     * the other two fire after a network request.
     */
    public interface OnAudioRtmpInfoCallback {
        void onRtmpInfoRefreshed(RoomRtmpInfo result);

        void onRtmpInfoSuccess(RoomRtmpInfo result);

        void onRtmpInfoFailure(String errCode, String msg);
    }

    /**
     * Same callback set as the audio variant, used by getVideoRtmpInfo.
     */
    public interface OnVideoRtmpInfoCallback {
        void onRtmpInfoRefreshed(RoomRtmpInfo result);

        void onRtmpInfoSuccess(RoomRtmpInfo result);

        void onRtmpInfoFailure(String errCode, String msg);
    }

}
