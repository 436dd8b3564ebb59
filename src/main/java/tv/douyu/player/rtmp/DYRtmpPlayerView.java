/*
 * Plays a live room's stream inside a view and relays each stage of loading to a player listener,
 * a layer manager group and an optional live-agent dispatcher. Given a room id, it requests the
 * room info and the stream info, then chooses a source: a mixed URL, a ticket-gated URL, the plain
 * video URL, or an audio URL in audio-only mode. It hands that source to the wrapped
 * LivePlayerView. Player failure and info callbacks feed back into reload, setHardDecoder-style
 * decoder changes and setVideoLine, so most recovery paths end in startPlay with the stored
 * roomId. Touch gestures are routed to different layers depending on the screen orientation. The
 * listener must be set before any play call.
 */
package tv.douyu.player.rtmp;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evmeto.dot.DYRoomInfoDotManager;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.LiveAgentDispatchDelegate;
import com.evmeto.live.liveuser.beans.LineBean;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.RtmpEncryptBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.player.GlobalPlayerManager;
import com.evmeto.player.MediaPlayerManager;
import com.evmeto.player.PlayerView;
import com.evmeto.player.listener.PlayerViewSimpleGesture;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.evmeto.sdk.net.DYNetTime;
import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.PlayerQoS;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.danmuku.AbsertDanmuManager;
import tv.douyu.linkpk.ILinkPkModuleApi;
import tv.douyu.liveplayer.event.LPDoubleClickEvent;
import tv.douyu.liveplayer.event.LPGestureEvent;
import tv.douyu.liveplayer.event.LPPortiaitClick;
import tv.douyu.liveplayer.event.LPShowControlEvent;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandBrightnessAndVolumeControlLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeControlLayer;
import tv.douyu.liveplayer.innerlayer.portrait.layer.LPBrightnessAndVolumeControlLayer;
import tv.douyu.liveplayer.innerlayer.portrait.layer.LPPortraitControlLayer;
import tv.douyu.liveplayer.outlayer.LPGiftPanelPortraitLayer;
import tv.douyu.misc.amp.ApmManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.core.LivePlayerView;

/**
 * Shared state: roomId is the room being played, rtmpInfo is the last stream response, and
 * roomInfo is the last room-info response. The URL-choice methods read rtmpInfo, so they only give
 * meaningful answers after a stream request has succeeded.
 */
public class DYRtmpPlayerView extends DYPlayerView<DYRtmpIPlayerListener, DYRtmpPlayerLayerControl, DTRtmpLayerManagerGroup> {
    /**
     * 直播间号错误码
     */
    private static final String NO_ROOM_ERROR_CODE = "114";
    /* 当前房间流信息 */
    private RoomRtmpInfo rtmpInfo;
    /**
     * 重试次数
     */
    private int retryCount = 0;

    /**
     * Modes accepted by setHardDecoder; any other value makes it return without changing anything.
     */
    public static int DECODE_AUTO = 0;
    public static int DECODE_HARD = 1;
    public static int DECODE_SOFT = 2;

    /**
     * Filled only by a successful room-info response. loadVideoUrlByLinkPk does nothing while it
     * is still null.
     */
    private RoomInfoBean roomInfo;
    private String roomId;
    /**
     * The two pending request handles are kept so changeRoom can cancel them before it issues
     * requests for the next room.
     */
    private RequestCall roomInfoCall;
    private RequestCall rtmpCall;
    /**
     * Holds a mixed URL that has been probed but not yet played. onLinkpkMediaReady plays it, and
     * changeRoom resets it to empty.
     */
    private String pendingMixUrl;

    public DYRtmpPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public DYRtmpPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYRtmpPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The gesture listener is installed on the player view chosen by the superclass
        // constructor, which presumably runs initPlayer.
        registerNetworkReceiver();

        // When the P2P SDK reports an error, the whole start sequence is restarted for the current
        // room, but only once a room id has been set.
        getPlayerView().setP2pSdkErrorListener(new LivePlayerView.P2pSdkErrorListener() {
            @Override
            public void onP2pSdkError() {
                // 重新开始直播
                if(!TextUtils.isEmpty(roomId)) {
                    startPlay(roomId);
                }
            }

            @Override
            public void onP2pSdkRecover() {

            }
        });
    }

    @Override
    public void initPlayer() {
        // Reuses a LivePlayerView parked in the global manager when one exists. It is detached
        // from its old parent and its middle view is cleared before it is adopted here.
        PlayerView tempView = GlobalPlayerManager.getInstance().getPlayerView();
        if (tempView instanceof LivePlayerView) {
            tempView.setMiddleView(null);
            tempView.removeFromParent();
            mPlayerView = tempView;

            // The global reference is dropped so the same view is not handed out again while this
            // instance owns it.
            GlobalPlayerManager.getInstance().clearPlayerView();
        } else {
            // The application context is used rather than the view's own context.
            mPlayerView = new LivePlayerView(getContext().getApplicationContext());
        }
        addPlayerView(mPlayerView);

        registerNetworkReceiver();
    }

    @Override
    protected void createNewPlayer() {
        // 新建一个新的livePlayerView
        mPlayerView = new LivePlayerView(getContext().getApplicationContext());
        // A fresh view starts with no size, so the last known player dimensions are applied before
        // it is attached.
        mPlayerView.setWindowSize(mPlayerWidth,mPlayerHeight);
        addPlayerView(mPlayerView);
        // A new view has no gesture listener, so it is installed again here.
        registerNetworkReceiver();
    }

    /**
     * 设置播放器手势监听
     */
    private void registerNetworkReceiver() {
        // Installs the gesture listener; despite the method name, no network receiver is
        // registered. Each gesture is turned into an event for the layer that matches the current
        // orientation.
        mPlayerView.setOnPlayerGestureListener(new PlayerViewSimpleGesture() {
            @Override
            public boolean onSingleTap(int x, int y) {
                // In portrait a single tap goes to both the gift panel and the portrait controls.
                // In landscape it becomes LPGestureEvent(2) for the landscape controls. The tap is
                // reported as consumed in every orientation.
                if (getPlayeOrientation() == PlayerConfig.ScreenOrientation.PORTRAIT) {
                    //竖屏点击
                    sendLayerEvent(LPGiftPanelPortraitLayer.class, new LPPortiaitClick());
                    sendLayerEvent(LPPortraitControlLayer.class, new LPShowControlEvent());
                } else if (getPlayeOrientation() == PlayerConfig.ScreenOrientation.LANDSCAPE) {
                    //横屏点击
                    sendLayerEvent(LPLandscapeControlLayer.class, new LPGestureEvent(2));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(int x, int y) {
                boolean handle = false;
                // Double tap is only acted on in portrait; returning false elsewhere leaves the
                // gesture unhandled.
                if (getPlayeOrientation() == PlayerConfig.ScreenOrientation.PORTRAIT) {
                    sendLayerEvent(LPPortraitControlLayer.class, new LPDoubleClickEvent());
                    handle = true;
                }
                return handle;
            }

            @Override
            public void onLongPress() {
                // The same event object goes to the player-level handlers and, in landscape only,
                // also to the landscape control layer.
                LPGestureEvent event = new LPGestureEvent(1);
                sendPlayerEvent(event);
                if (getPlayeOrientation() == PlayerConfig.ScreenOrientation.LANDSCAPE) {
                    sendLayerEvent(LPLandscapeControlLayer.class, event);
                }
            }

            @Override
            public boolean adjustBrightness(int percent) {
                // Brightness uses event code 4 and volume uses code 5. The swipe percent is
                // carried along unchanged to the portrait or landscape brightness/volume layer.
                if (getPlayeOrientation() == PlayerConfig.ScreenOrientation.PORTRAIT) {
                    sendLayerEvent(LPBrightnessAndVolumeControlLayer.class, new LPGestureEvent(4, percent));
                } else if (getPlayeOrientation() == PlayerConfig.ScreenOrientation.LANDSCAPE) {
                    sendLayerEvent(LPLandBrightnessAndVolumeControlLayer.class, new LPGestureEvent(4, percent));
                }
                return true;
            }

            @Override
            public boolean adjustVolume(int percent) {
                if (getPlayeOrientation() == PlayerConfig.ScreenOrientation.PORTRAIT) {
                    sendLayerEvent(LPBrightnessAndVolumeControlLayer.class, new LPGestureEvent(5, percent));
                } else if (getPlayeOrientation() == PlayerConfig.ScreenOrientation.LANDSCAPE) {
                    sendLayerEvent(LPLandBrightnessAndVolumeControlLayer.class, new LPGestureEvent(5, percent));
                }
                return true;
            }
        });
    }

    @Override
    public int initPlayerType() {
        return PLAYER_TYPE_RTMP;
    }

    @Override
    public DYRtmpPlayerLayerControl initLayerControl() {
        return new DYRtmpPlayerLayerControl(this);
    }

    @Override
    public DTRtmpLayerManagerGroup initLayerManageGroup() {
        return new DTRtmpLayerManagerGroup();
    }

    /**
     * Called from onPlayerInfo. Playback switches to the pending mixed URL with the white-list
     * flag off; with no pending URL, nothing changes.
     */
    public void onLinkpkMediaReady() {
        MasterLog.debug("视频流已经是混流分屏");
        if (!TextUtils.isEmpty(pendingMixUrl)) {
            setVideoPath(pendingMixUrl, false, null);
        }
    }

    /**
     * 主动重新加载播放
     */
    @Override
    public void reload() {
        MasterLog.debug(TAG, "DYRtmpPlayerView->reload()");
        // Playback is stopped first so startPlay begins from an idle player with the stored
        // roomId.
        stopPlayback();
        this.startPlay(roomId);
    }

    /**
     * 切换房间
     */
    public final void changeRoom(String roomId) {
        MasterLog.debug(TAG, "DYRtmpPlayerView->changeRoom(" + roomId + ")");

        // A room switch always leaves audio-only mode, so the new room starts as video.
        this.setOnlyAudio(false);

        //切换房间跟随主播响应缓慢
        String hashStr = ApmManager.hashWithSuffix(getActivity(), roomId);
        ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_ho|1", hashStr);

        // Cancelling both in-flight requests keeps callbacks for the previous room from landing
        // after the switch.
        if (roomInfoCall != null) {
            roomInfoCall.cancel();
        }

        if (rtmpCall != null) {
            rtmpCall.cancel();
        }

        // Room info and stream info are requested in parallel; playback does not wait for the
        // room-info response.
        requestRoomInfo(roomId);

        startPlay(roomId);

        // Notification order: player view, then listener, then layers, then the dispatcher if the
        // activity has one.
        onRoomChange();

        /* 切换房间做一些事情 */
        mPlayerListener.onRoomChange();

        this.mLayerManageGroup.notifyRoomChange();

        LiveAgentDispatchDelegate dispatchDelegate = LiveAgentHelper.dispatcher(getActivity());
        if (dispatchDelegate != null) {
            dispatchDelegate.onRoomChange();
        }

        // Cleared last, so a mixed URL probed for the old room is never played in the new one.
        pendingMixUrl = "";
    }

    public void firstStartPlay(String roomId) {
        // When the player view is mid seamless switch, the stream already playing is kept. The
        // seamless flag is then turned off so later starts take the normal path.
        if (mPlayerView.isSeamlessSwitch()) {
            this.startPlaySeamless(roomId);
            mPlayerView.stopSeamlessSwitch();
        } else {
            startPlay(roomId);
        }

        // Room info is requested after playback has been started on both branches.
        requestRoomInfo(roomId);
    }

    /**
     * 无缝切换直播中加载房间信息与播放流地址
     */
    private void startPlaySeamless(String roomId) {
        // Unlike startPlay, this path skips the network check and the loading view and does not
        // stop P2P. It keeps the current playback and only refreshes the stream info.
        this.roomId = roomId;
        PointManager.getInstance().setRoomId(roomId);

        this.mLayerManageGroup.startPlay();
        this.mLayerManageGroup.seamlessSwitch();
        this.mStopPlay = false;

        // Requests are sent with isSeamless true, so on success the plain video or audio branch
        // does not reset the path. The mixed-URL and ticket branches in createRtmpCallback can
        // still set one.
        if (isOnlyAudio()) {
            this.requestAudioRtmpInfo(roomId, true);
        } else {
            mPlayerView.setWindowSize(mPlayerWidth, mPlayerHeight);
            mPlayerView.setAspectRatio(0);
            //继续播放
            if (mPlayerView.isPaused()) {
                mPlayerView.start();
            } else if (mPlayerView.isBuffering()) {
                mPlayerListener.showBuffering(getContext(), this);
            }
            requestRtmpInfo(roomId, getVideoResolution(), getVideoLine(), true);
        }
    }

    private void startPlay(String roomId) {
        // Any running P2P session is stopped before the room id is propagated to the point manager
        // and the player view.
        getPlayerView().stopP2p2Sdk();
        this.roomId = roomId;
        PointManager.getInstance().setRoomId(roomId);


        getPlayerView().setRoomId(roomId);
        this.mLayerManageGroup.startPlay();
        this.mStopPlay = false;

        // The layer group's startPlay has already run by the time this check throws.
        if (mPlayerListener == null) {
            throw new RuntimeException("必须在startPlayer()之前设置DYIPlayerListener");
        }

        // With no network, no request is sent; the user gets a toast and the disconnect handler
        // runs instead.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            onNetworkDisconnect();
        } else {
            // loading
            showLoadingView();
            if (isOnlyAudio()) {
                this.requestAudioRtmpInfo(roomId, false);
            } else {
                requestRtmpInfo(roomId, getVideoResolution(), getVideoLine(), false);
            }
        }
    }

    public void showLoadingView() {
        dismissErrorView();
        mPlayerListener.showConnecting(getContext(), this);
    }

    public void showLineChangeLoadingView() {
        // Line changes reuse the listener's error view as their loading indicator.
        mPlayerListener.createErrorView(getActivity(), this);
    }

    /**
     * 请求房间信息
     */
    private void requestRoomInfo(String roomId) {
        // The room id is published to the room-info and dotting managers before the request is
        // sent, so they are current even if the request fails.
        RoomInfoManager.getInstance().setRoomId(roomId);
        //房间信息打点
        DYRoomInfoDotManager.getInstance().setRoomId(roomId);

        MasterLog.debug(TAG, "DYRtmpPlayerView->callRoomInfo(" + roomId + ")");
        String hashStr = ApmManager.hashWithSuffix(getActivity(), roomId);
        ApmManager.getInstance().trackActionWithExt("rml_fs_c|prf_pl_ui", hashStr, "0");
        ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_ro", hashStr);
        ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_ro", hashStr);
        // The handle is stored so changeRoom can cancel it.
        roomInfoCall = APIHelper.getInstance().requestRoomInfo(roomId, new DefaultCallback<RoomInfoBean>() {

            @Override
            public void onSuccess(RoomInfoBean data) {
                super.onSuccess(data);
                ApmManager.getInstance().trackActionWithExt("rml_fs_c|prf_pl_ro", hashStr, "0");
                ApmManager.getInstance().trackActionWithExt("rml_fs_h|prf_pl_ro", hashStr, "0");
                /* 获取房间配置接口成功 */
                roomInfo = data;
                RoomInfoManager.getInstance().setRoomInfoBean(roomInfo);
                // Exceptions thrown by the listener, layers or dispatcher are caught and dropped,
                // so one failing receiver does not break the callback.
                try {
                    mPlayerListener.onRoomConnect();
                    mLayerManageGroup.notifyRoomConnect();
                    LiveAgentDispatchDelegate dispatchDelegate = LiveAgentHelper.dispatcher(getActivity());
                    if (dispatchDelegate != null) {
                        dispatchDelegate.onRoomInfoSuccess();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ApmManager.getInstance().trackActionWithExt("rml_fs_c|prf_pl_ro", hashStr, code);
                ApmManager.getInstance().trackActionWithExt("rml_fs_h|prf_pl_ro", hashStr, code);
                /* 获取房间信息接口失败处理 */
                try {
                    // On failure the same three receivers are told in the same order, with the
                    // server code and message.
                    mPlayerListener.onRoomConnectFailed(code, msg);
                    mLayerManageGroup.notifyRoomConnectFailed(code, msg);
                    LiveAgentDispatchDelegate dispatchDelegate = LiveAgentHelper.dispatcher(getActivity());
                    if (dispatchDelegate != null) {
                        dispatchDelegate.onRoomInfoFailed(code, msg);
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * 请求房间流地址
     *
     * @param resolution 分辨率
     * @param line       线路
     */
    private void requestRtmpInfo(String roomId, String resolution, String line, boolean isSeamless) {
        MasterLog.debug(TAG, "DYRtmpPlayerView->getRoomRtmpInfo(" + roomId + "," + resolution + "," + line + ")");

        NetworkInfo activeNetworkInfo = ((ConnectivityManager) SoraApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The flag is "1" only when an available active network is not Wi-Fi and free-flow is
        // activated. For example, mobile data with free-flow on gives "1", and Wi-Fi gives "0"
        // whatever the free-flow state.
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI && FreeFlowHandler.isWangkaActivated()) {
            isWangkaFlag = "1";
        } else {
            isWangkaFlag = "0";
        }

        DYNetTime.getServerTimeSeconds();
        // The encrypt bean is built per room and passed both to the request and to the callback,
        // so a verify retry can report the same parameters.
        final RtmpEncryptBean encryptBean = EncryptionUtil.fetchRtmpEncryptBean(roomId);
        String hashStr = ApmManager.hashWithSuffix(getActivity(), roomId);
        //直播信息本地获取打点
        ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_rt", hashStr);
        ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_rt", hashStr);
        // The callback starts as a first attempt (isRetry false) and carries isSeamless through to
        // choose whether to reset the video path.
        rtmpCall = APIHelper.getInstance().requestRoomRtmpInfo(encryptBean, roomId, resolution, line, isWangkaFlag, createRtmpCallback(encryptBean, roomId, resolution, line, isWangkaFlag, false, isSeamless));
    }

    private DefaultCallback<RoomRtmpInfo> createRtmpCallback(final RtmpEncryptBean encryptBean, final String roomId, final String resolution, final String line, final String isWangkaFlag, final boolean isRetry, final boolean isSeamless) {
        return new DefaultCallback<RoomRtmpInfo>() {

            @Override
            public void onSuccess(RoomRtmpInfo data) {
                super.onSuccess(data);
                // Responses that arrive after the activity is gone or finishing are dropped before
                // any UI work.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    //请求返回时已经被杀可能导致dialog的show报错
                    return;
                }

                // A video response switches out of audio-only mode before rtmpInfo is replaced.
                setOnlyAudio(false);
                rtmpInfo = data;
                if (rtmpInfo != null) {
                    String hashStr = ApmManager.hashWithSuffix(getActivity(), roomId);
                    String extInfo = DotUtil.toJsonPairs("is_back", "0");
                    ApmManager.getInstance().trackActionWithRid("rml_fs_c|prf_pl_rt", hashStr, "0", extInfo);
                    ApmManager.getInstance().trackActionWithRid("rml_fs_h|prf_pl_rt", hashStr, "0", extInfo);
                    /* 获取房间Url成功 */
                    showWangkaToast();
                    try {
                        //流地址打点
                        onGetRtmpInfo(rtmpInfo);

                        mPlayerListener.onRoomRtmpConnect(rtmpInfo);
                        mLayerManageGroup.notifyRoomRtmpConnect(rtmpInfo);
                        LiveAgentDispatchDelegate dispatchDelegate = LiveAgentHelper.dispatcher(getActivity());
                        if (dispatchDelegate != null) {
                            dispatchDelegate.onRoomRtmpSuccess(rtmpInfo);
                        }
                    } catch (Exception e) {
                    }

                    ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_ss", hashStr);
                    ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_ss", hashStr);

                    // Source choice, in order: the mixed URL when shouldUseMixUrl holds; the
                    // ticket branch when eticket is non-empty and not "[]"; otherwise the plain
                    // video URL, unless this is a seamless start.
                    if (shouldUseMixUrl(roomId)) {
                        setVideoPath(rtmpInfo.getMixedUrl());
                    } else if (!TextUtils.isEmpty(rtmpInfo.getEticket()) && !"[]".equals(rtmpInfo.getEticket())) {
                        // A missing time range gives a start time of 0. Then time is negative and
                        // no path is set, but the layers are still notified.
                        long[] timeRange = rtmpInfo.getTicketTimeArea();
                        long startTime = timeRange != null ? timeRange[0] : 0;
                        long currentTime = System.currentTimeMillis() / 1000;
                        // 计算相距开播还有多少时间
                        long time = startTime - currentTime;

                        if (time > 0) {
                            setVideoPath(rtmpInfo.getVideoUrl());
                        }

                        mLayerManageGroup.notifyTicketRoom(time);
                    } else {
                        if (!isSeamless) {
                            setVideoPath(rtmpInfo.getVideoUrl());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);

                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }

                // The failure dot is reported only for first attempts, so a failed verify retry is
                // not counted twice.
                if (!isRetry) {
                    String extInfo = DotUtil.toJsonPairs("errorcode", errorCode);
                    ApmManager.getInstance().reportDotWithExt("room_op_fail", roomId, extInfo);
                }

                // On the first "2006" the request is repeated through the verify endpoint with
                // isRetry true. A second "2006" then falls through to the normal failure handling
                // instead of looping.
                if (TextUtils.equals(errorCode, "2006") && !isRetry) {
                    //一次刷新，二次verify
                    APIHelper.getInstance().verifyRoomRtmpInfo(roomId, resolution, line, isWangkaFlag, createRtmpCallback(encryptBean, roomId, resolution, line, isWangkaFlag, true, isSeamless));
                    PointManager.getInstance().addDot("show_vstreauth_fail|page_studio_l", DotUtil.mapToJson(DotUtil.getRtmpParamsMap(encryptBean)));
                    return;
                }

                // Any other failure stops playback before the layers and dispatcher are told.
                stopPlayback();
                /* 获取房间流地址接口失败处理 */
                try {
                    mLayerManageGroup.notifyRtmpError(errorCode, msg);

                    LiveAgentDispatchDelegate dispatchDelegate = LiveAgentHelper.dispatcher(getActivity());
                    if (dispatchDelegate != null) {
                        dispatchDelegate.onRoomRtmpFailed(errorCode, msg);
                    }
                } catch (Exception e) {
                }

                // The error view and toast are shown for every code except NO_ROOM_ERROR_CODE;
                // that code only reaches the layers and dispatcher.
                if (!errorCode.equals(NO_ROOM_ERROR_CODE)) {
                    mPlayerListener.showOpenRoomError(getContext(), DYRtmpPlayerView.this, errorCode);
                    ToastUtils.showRes(R.string.open_room_failed);
                }
            }
        };
    }

    private void requestAudioRtmpInfo(String roomId, boolean isSeamless) {
        MasterLog.debug(TAG, "DYRtmpPlayerView->getRoomRtmpAudioInfo(" + roomId + ")");

        final RtmpEncryptBean encryptBean = EncryptionUtil.fetchRtmpEncryptBean(roomId);
        String hashStr = ApmManager.hashWithSuffix(getActivity(), roomId);
        //直播信息本地获取打点
        ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_rt", hashStr);
        ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_rt", hashStr);
        // Audio mode uses its own endpoint and callback; the handle shares rtmpCall so changeRoom
        // cancels it the same way.
        rtmpCall = APIHelper.getInstance().requestRoomAudioInfo(encryptBean, roomId, createAudioRtmpCallback(encryptBean, roomId, false, isSeamless));
    }

    private DefaultCallback<RoomRtmpInfo> createAudioRtmpCallback(final RtmpEncryptBean encryptBean, final String roomId, final boolean isRetry, final boolean isSeamless) {
        return new DefaultCallback<RoomRtmpInfo>() {

            @Override
            public void onSuccess(RoomRtmpInfo data) {
                super.onSuccess(data);
                // This callback returns only when the activity is null or finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    //请求返回时已经被杀可能导致dialog的show报错
                    return;
                }
                // On success rtmpInfo is replaced by the audio response, and the audio URL is set
                // unless this is a seamless start.
                rtmpInfo = data;
                if (rtmpInfo != null) {
                    String hashStr = ApmManager.hashWithSuffix(getActivity(), roomId);
                    String extInfo = DotUtil.toJsonPairs("is_back", "0");
                    ApmManager.getInstance().trackActionWithRid("rml_fs_c|prf_pl_rt", hashStr, "0", extInfo);
                    ApmManager.getInstance().trackActionWithRid("rml_fs_h|prf_pl_rt", hashStr, "0", extInfo);
                    /* 获取房间Url成功 */
                    mPlayerListener.onRoomRtmpConnect(rtmpInfo);
                    mLayerManageGroup.notifyRoomRtmpConnect(rtmpInfo);
                    LiveAgentDispatchDelegate dispatchDelegate = LiveAgentHelper.dispatcher(getActivity());
                    if (dispatchDelegate != null) {
                        dispatchDelegate.onRoomRtmpSuccess(rtmpInfo);
                    }
                    ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_ss", hashStr);
                    ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_ss", hashStr);
                    if (!isSeamless) {
                        setAudioPath(rtmpInfo.getAudioUrl());
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);

                if (getActivity() == null || getActivity().isFinishing()) {
                    //请求返回时已经被杀可能导致dialog的show报错
                    return;
                }
                // Same single verify retry as the video path, using the audio verify endpoint.
                if (TextUtils.equals(errorCode, "2006") && !isRetry) {
                    //一次刷新，二次verify
                    APIHelper.getInstance().verifyRoomAudioInfo(roomId, createAudioRtmpCallback(encryptBean, roomId, true, isSeamless));
                    PointManager.getInstance().addDot("show_vstreauth_fail|page_studio_l", DotUtil.mapToJson(DotUtil.getRtmpParamsMap(encryptBean)));
                    return;
                }

                // Unlike the video callback, these notifications are not wrapped in a try block
                // and no failure dot is reported.
                stopPlayback();
                /* 获取房间流地址接口失败处理 */
                mLayerManageGroup.notifyRtmpError(errorCode, msg);

                LiveAgentDispatchDelegate dispatchDelegate = LiveAgentHelper.dispatcher(getActivity());
                if (dispatchDelegate != null) {
                    dispatchDelegate.onRoomRtmpFailed(errorCode, msg);
                }

                if (!errorCode.equals(NO_ROOM_ERROR_CODE)) {
                    mPlayerListener.showOpenRoomError(getContext(), DYRtmpPlayerView.this, errorCode);
                    ToastUtils.showRes(R.string.open_room_failed);
                }
            }
        };
    }

    /**
     * 设置支付之后的url
     */
    public void setPayVideoUrl(String url) {
        MasterLog.debug(TAG, "DYRtmpPlayerView->setPayVideoUrl(" + url + ")");

        // Goes through the normal path choice, so a mixed URL or an H.265 player1 address in
        // rtmpInfo takes priority over the given url.
        setVideoPath(url);
    }

    /**
     * 获取当前选中的视频分辨率
     */
    private String getVideoResolution() {
        // The configured resolution mode is sent as its decimal string.
        return String.valueOf(Config.getInstance(getContext()).getResolutionMode());
    }

    /**
     * 获取当前选中的视频线路
     */
    private String getVideoLine() {
        // A missing CDN setting is sent as an empty string rather than null.
        String cdn = getConfig().getRtmpCdn();
        if(cdn == null) {
            cdn = "";
        }
        return cdn;
    }

    public RoomRtmpInfo getRoomRtmpInfo() {
        return rtmpInfo;
    }

    /**
     * 切换线路
     */
    public void setVideoLine(String line, int src) {

        // Switching a line while audio-only just leaves audio mode and always reloads. Otherwise
        // the resolution mode is stored, and the call returns early when both the CDN and the
        // resolution state already match the request.
        if (isOnlyAudio()) {
            this.setOnlyAudio(false);
        } else {
            mConfig.setResolutionMode(src);
            // 当线路和模式是一样的时候,不切换.
            if (rtmpInfo != null && TextUtils.equals(rtmpInfo.getRtmp_cdn(), line)
                    && mConfig.getVideoResolutionState() == src) {
                return;
            }
        }
        // The chosen CDN is saved before the network check, so it persists even when no reload
        // happens.
        mConfig.setRtmpCdn(line);
        mConfig.saveSettings();

        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            return;
        }

        // Only a payment mode of -1 reloads in place. For other modes the listener is told through
        // onLineSwitched. The current resolution is recorded as the previous one only when the
        // stream offers several bitrates.
        if (rtmpInfo != null && rtmpInfo.getPaymentMode() == -1) {
            // 只有有多分辨率的情况才支持
            if (rtmpInfo.hasBitRate()) {
                mConfig.setCurrentResolution(mConfig.getVideoResolutionState());
                mConfig.setVideoResolutionState(src);
            }
            // reload restarts with the new CDN through getVideoLine; the line-change view is shown
            // after that.
            reload();
            showLineChangeLoadingView();
        } else {
            if (mPlayerListener != null)
                mPlayerListener.onLineSwitched(src);
        }
    }

    /**
     * 设置解码
     *  0 ：自动解码
     *  1 ：硬解
     *  2 ：软解
     * @param model
     */
    public void setHardDecoder(int model) {
        MasterLog.debug(TAG, "DYRtmpPlayerView->setHardDecoder(" + model + ")");
        // 如果自动解码打开, 且解码方式不变, 保持之前的逻辑
        if (model == DECODE_AUTO) {
            mConfig.setVideoAutoDecoderCode(true);
            // In auto mode nothing needs to change when the decoder already matches the white-list
            // state: hardware with the white list on, or software with it off. Otherwise the
            // decoder is set to 1 if the white list is on and to 0 if it is off.
            if ((mConfig.isHardwareDecoder() && AppConfig.getInstance().isVideoWhiteListOn())
                    || (!mConfig.isHardwareDecoder() && !AppConfig
                    .getInstance().isVideoWhiteListOn())) {
                ToastUtils.show("已经切到自动解码");
                return;
            }
            // 如果解码方式会变, 切换到相应地解码
            mConfig.setVideoDecoderCode(AppConfig.getInstance()
                    .isVideoWhiteListOn() ? 1 : 0);
        } else if (model == DECODE_HARD) {
            mConfig.setVideoAutoDecoderCode(false);

            // Manual choices also turn auto mode off. They return early when the requested decoder
            // is already active.
            if (mConfig.isHardwareDecoder()) {
                ToastUtils.show("已经切到硬解");
                return;
            }
            mConfig.setVideoDecoderCode(1);
        } else if (model == DECODE_SOFT) {
            mConfig.setVideoAutoDecoderCode(false);

            if (!mConfig.isHardwareDecoder()) {
                ToastUtils.show("已经切到软解");
                return;
            }
            mConfig.setVideoDecoderCode(0);
        } else {
            return;
        }
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            return;
        }
        // A longer 8000 message warning of a possible black screen is shown only when auto mode is
        // on and the device's hardware decoding is not reported stable.
        if (mConfig.isVideoAutoDecoderCode() && !DUtils.isHardDecodeStable()) {
            // 提示手动切换到软解
            showMessage("视频解码切换中..." + "如出现黑屏，请手动切换到软解模式", 8000);
        } else {
            // 提示解码切换
            showMessage("视频解码切换中...");

        }
        // Playback is stopped and then restarted so the new decoder setting takes effect.
        stopPlayback();
        reload();
    }

    @Override
    public void onPlayerBufferingStart() {
        super.onPlayerBufferingStart();
    }

    @Override
    public void onPlayerBufferingEnd() {
        super.onPlayerBufferingEnd();
    }

    @Override
    public void onPlayerFailed(int framework_err, int impl_err) {
        super.onPlayerFailed(framework_err, impl_err);

        switch (framework_err) {

            case -10000:

                // For this failure pair, an H.265 stream (QoS video format 1) only turns H.265
                // support off. Any other format forces the software decoder and records that
                // hardware decoding is unsupported, which blocks later automatic switches to
                // hardware. Both branches reload.
                if (impl_err == -101010) {
                    PlayerQoS playerQoS = MediaPlayerManager.getInstance().getPlayerQoS();

                    if (playerQoS != null && playerQoS.mVideoFormat == 1) {
                        mH265Support = false;
                    } else {
                        // 切换到软解
                        mConfig.setVideoDecoderCode(0);
                        showMessage("不支持硬解，跳转到软解");
                        mUnSupportHardDecode = true;
                    }

                    reload();

                } else {
                    // Other errors in this group are reported unless the player view flags the
                    // current URL as a P2P error stream.
                    if(!getPlayerView().isP2pErrorSteamUrl()) {
                        onPlayerError(String.valueOf(framework_err));
                    }
                }

                break;

            case -1004:
            case 100:
                // 切换线路重试
                retryCount++;
                switchLine(retryCount);
                break;

            default:
                MasterLog.verbose(TAG, "[onError] onError what:default");
                onPlayerError(String.valueOf(framework_err));

                break;
        }
    }

    @Override
    protected void onPlayerError(String err_code) {
        // Every reported player error ends playback after the superclass has handled it.
        super.onPlayerError(err_code);

        // 结束播放
        stopPlayback();
    }

    @Override
    protected void onPlayerInfo(int framework_info, int impl_info) {
        super.onPlayerInfo(framework_info, impl_info);

        switch (framework_info) {

            case 999950:
            case 999955:
                // On these info codes the player may be moved from auto decoding to hardware
                // decoding.
                unregisterNetworkReceiver();
                break;

            case 999960:
                //安卓解码混流地址拉流成功
                onLinkpkMediaReady();
                break;
        }
    }

    /**
     * 自动解码时尝试切换到硬解
     */
    private void unregisterNetworkReceiver() {
        // This happens only in auto mode, off the white list, on a device not limited to soft
        // decoding and with no earlier hardware failure. Auto mode is switched off at once, and
        // playback reloads only if the software decoder was active.
        if (mConfig.isVideoAutoDecoderCode() && !mConfig.isVideoWhiteList() && !DYDeviceUtils.isSoftDecodeOnly() && !mUnSupportHardDecode) {
            mConfig.setVideoAutoDecoderCode(false);
            if (!mConfig.isHardwareDecoder()) {
                mConfig.setVideoDecoderCode(1);
                reload();
            }
        }
    }

    /**
     * 切换到新的索引线路
     */
    private void switchLine(int index) {
        // Without a network, no line is switched and the disconnect handler runs.
        if (!DYNetUtils.isNetworkAvailable()) {
            onNetworkDisconnect();
            ToastUtils.showRes(R.string.network_disconnect);
            return;
        }

        // A switch needs stream info, an index inside the line list, and at least two lines. The
        // current resolution state is kept for the new line.
        if (rtmpInfo != null && index < rtmpInfo.getLineBeans().size() && rtmpInfo.getLineBeans().size() > 1) {
            String line = rtmpInfo.getLineBeans().get(index).cdn;
            setVideoLine(line, mConfig.getVideoResolutionState());
        }
    }

    /**
     * 是否是混流地址
     */
    public boolean isMixUrl() {
        return rtmpInfo != null && !TextUtils.isEmpty(rtmpInfo.getMixedUrl());
    }

    /**
     * 是否是授权票据地址
     */
    public boolean isTicketUrl() {
        // An eticket of "[]" counts as no ticket, just like an empty one.
        return rtmpInfo != null
                && !TextUtils.isEmpty(rtmpInfo.getEticket())
                && !"[]".equals(rtmpInfo.getEticket());
    }


    public void setVideoPath(String path) {
        // The player is initialised before any path is set. Mixed URLs play with the white-list
        // flag off. Otherwise an H.265 player1 address wins when H.265 is supported, and
        // everything else follows the configured white list.
        initIjkPlayer();

        if (isMixUrl()) {
            setVideoPath(path, false, null);
        } else if (!TextUtils.isEmpty(rtmpInfo.getPlayer1()) && mH265Support) {
            setVideoPath(rtmpInfo.getPlayer1(), mH265Support, null);
        } else {
            setVideoPath(path, mConfig.isVideoWhiteList(), null);
        }
    }

    @Override
    public void setVideoPath(String path, boolean whiteList, Map<String, String> extra) {
        // A null extra map is replaced with a new one so the high-bitrate entry can always be
        // added.
        if (extra == null) {
            extra = new HashMap<>();
        }
        // high-bitrate字段 视为码率高的,比如原画
        if (rtmpInfo != null) {
            extra.put("high-bitrate", rtmpInfo.isHightBitrate() ? "1" : "0");
        }
        // With H.265 support on, true is passed where the white-list flag normally goes and the
        // whiteList argument is ignored.
        if (mH265Support) {
            super.setVideoPath(path, mH265Support, extra);
        } else {
            super.setVideoPath(path, whiteList, extra);
        }
        // The saved aspect ratio is reapplied after every new path; this also saves the settings
        // again.
        setVideoAspectRatio(mConfig.getVideoAspectRatio());
    }

    public void setAudioPath(String path) {
        initIjkPlayer();
        this.setAudioPath(path, null);
    }

    @Override
    public void setWindowSize(int w, int h) {
        super.setWindowSize(w, h);
        // The superclass setter is called directly, so the ratio is reapplied without being saved
        // again.
        super.setVideoAspectRatio(mConfig.getVideoAspectRatio());
    }

    @Override
    public void setVideoAspectRatio(int ratio) {
        super.setVideoAspectRatio(ratio);
        // Ratios set through this method are persisted to the config immediately.
        mConfig.setVideoAspectRatio(ratio);
        mConfig.saveSettings();
    }


    //电话打断
    @Override
    protected void onCallStateRinging() {
        // An incoming call stops playback; onCallStateIdle later restarts it through reload.
        stopPlayback();
    }

    @Override
    public void onPlayerComplete() {
        super.onPlayerComplete();

        // When a live stream completes it is restarted for the same room instead of ending.
        reload();
    }

    @Override
    protected void onCallStateIdle() {
        reload();
    }

    public boolean startSwitchPlayerSeamless() {
        // Starts a seamless switch on the player view; firstStartPlay later checks
        // isSeamlessSwitch to decide how to start.
        return mPlayerView.startSwitchPlayerSeamless();
    }

    /**
     * link-pk 模块存在且当前房间不允许 pk 且存在混流地址时使用混流地址
     *
     * @param roomId 当前直播间 id
     * @return {@code true} - 使用混流地址
     */
    private boolean shouldUseMixUrl(String roomId) {
        ILinkPkModuleApi linkPkModuleApi = LPManagerPolymer.getManager(getContext(), ILinkPkModuleApi.class);
        // The mixed URL is used only when the link-pk module is present, pk is not allowed for
        // this room, and rtmpInfo has a mixed URL.
        return linkPkModuleApi != null && !linkPkModuleApi.isLinkPkAllowedFor(roomId) && isMixUrl();
    }

    public void loadVideoUrlByLinkPk() {
        // Nothing is requested until room info has loaded. The response is not stored in rtmpCall,
        // so changeRoom does not cancel it.
        if (roomInfo != null) {
            RtmpEncryptBean encryptBean = EncryptionUtil.fetchRtmpEncryptBean(roomInfo.getRoomId());
            APIHelper.getInstance().requestRoomRtmpInfo(encryptBean, roomInfo.getRoomId(), getVideoResolution(), getVideoLine(), isWangkaFlag,
                    createLinkPkCallback(roomId));
        }
    }

    private DefaultCallback createLinkPkCallback(final String roomId) {
        return new DefaultCallback<RoomRtmpInfo>() {

            @Override
            public void onSuccess(RoomRtmpInfo data) {
                super.onSuccess(data);

                ILinkPkModuleApi linkPkModuleApi = LPManagerPolymer.getManager(getContext(), ILinkPkModuleApi.class);
                // When link-pk is enabled but not allowed for this room and a mixed URL exists,
                // the URL is parked in pendingMixUrl and probed. It is played later by
                // onLinkpkMediaReady.
                if (linkPkModuleApi != null && linkPkModuleApi.isLinkPkEnabled()) {
                    if (!linkPkModuleApi.isLinkPkAllowedFor(roomId) && !TextUtils.isEmpty(data.getMixedUrl())) {
                        pendingMixUrl = data.getMixedUrl();
                        MasterLog.debug("linkpk-", "请求到混流地址 ：" + pendingMixUrl);
                        probeLivePk(pendingMixUrl);
                        return;
                    }
                }

                // 不使用混流地址时按原视频地址播放
                setVideoPath(rtmpInfo.getVideoUrl(), mConfig.isVideoWhiteList(), null);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }
        };
    }

    public void captureCache(String path) {
        // Capturing is skipped while no player view exists.
        if (mPlayerView != null) {
            getPlayerView().captureCache(path);
        }
    }

    public int probeLivePk(String url) {
        return getPlayerView().probeLivePk(url);
    }

    public PlayerQoS getCurrentPlayerQoS() {
        // Returns null while no player view exists.
        return mPlayerView != null ? getPlayerView().getCurrentPlayerQoS() : null;
    }

    @Override
    public LivePlayerView getPlayerView() {
        // Both places where this class assigns mPlayerView store a LivePlayerView, which this cast
        // relies on.
        return (LivePlayerView) mPlayerView;
    }

    public void onRoomChange() {
        // Calls onCheckCatonState before onRoomChange on the player view; changeRoom invokes this
        // before it notifies the listener.
        getPlayerView().onCheckCatonState();
        getPlayerView().onRoomChange();
    }

    public void onRoomEnd() {
        getPlayerView().onRoomEnd();
    }

    public void onGetRtmpInfo(RoomRtmpInfo rtmpInfo) {
        getPlayerView().onGetRtmpInfo(rtmpInfo);
    }

    public void onDanmuConnect(String roomId) {
        getPlayerView().onDanmuConnect(roomId);
    }

    public void setDanmuManager(AbsertDanmuManager danmuManager) {
        getPlayerView().setDanmuManager(danmuManager);
    }
}
