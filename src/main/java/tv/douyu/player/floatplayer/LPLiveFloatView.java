/*
 * Hosts a live room's stream in a floating window and keeps its player, danmu connection and
 * ticket checks in step. The constructor builds the view, takes over or creates a LivePlayerView
 * and registers player and danmu callbacks. startPlay asks the player for RTMP info, and the two
 * callback fields either open the stream or request a ticket first. Subclasses supply the layout
 * and the view states through getLayoutId, updateView, showNoTicketView and isAudioLive. Closing
 * goes through closeFloatView to the button listener, while onCloseFloatView closes danmu and
 * stops playback.
 */
package tv.douyu.player.floatplayer;

import air.tv.douyu.comics.R;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.live.common.beans.DanmuServerInfo;
import com.evmeto.live.common.beans.RoomDanmuInfo;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.live.liveuser.beans.TicketBean;
import com.evmeto.module.base.model.RtmpEncryptBean;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.player.GlobalPlayerManager;
import com.evmeto.player.PlayerView;
import com.evmeto.player.SimpleMediaPlayerListener;
import com.evmeto.player.pip.IFloatView;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.PlayerQoS;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.player.core.LivePlayerView;

/**
 * Base for floating audio or video windows; mWidth and mHeight are never set here, so subclasses
 * must set them before the manager reads the size.
 */
public abstract class LPLiveFloatView extends FrameLayout implements IFloatView {

    private IModuleFmProvider fmProvider;
    protected Context mContext;
    protected RoomInfoBean mRoomInfo;
    protected int mWidth;
    protected int mHeight;
    protected LivePlayerView mPlayerView;
    protected LPDanmuFloatManager mDanmuFloatManager;
    protected RoomRtmpInfo mRoomRtmpInfo;
    private Config config;

    interface OnButtonClickListener {
        void onCloseClick();

        void onContentClick();
    }

    private OnButtonClickListener buttonClickListener;

    /**
     * Order matters: initView sets mPlayerView, and initDanmuCallbacks dereferences it. config is
     * assigned last, so nothing run by initView may use it. getLayoutId and initView are
     * overridable and run inside this constructor, so overrides must not rely on subclass fields
     * being initialized yet.
     */
    public LPLiveFloatView(Context context, RoomInfoBean roomInfoBean) {
        super(context);
        mContext = context;
        mRoomInfo = roomInfoBean;
        inflate(mContext, getLayoutId(), this);
        initView();
        initDanmuCallbacks();
        config = Config.getInstance(mContext);
    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * The whole view is the click target for opening the room; the player child is made
     * non-clickable in addPlayerView so taps fall through to this listener.
     */
    protected void initView() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null)
                    buttonClickListener.onContentClick();
            }
        });
        initPlayer();
    }

    /**
     * A LivePlayerView held by GlobalPlayerManager is taken over: its middle view and gesture
     * listener are cleared, it is detached from its old parent and cleared from the manager so
     * only this window holds it. Otherwise a new player is built on the application context, so it
     * does not hold on to an activity.
     */
    protected void initPlayer() {
        PlayerView playerView = GlobalPlayerManager.getInstance().getPlayerView();
        if (playerView instanceof LivePlayerView) {
            playerView.setMiddleView(null);
            playerView.setOnPlayerGestureListener(null);
            playerView.removeFromParent();
            mPlayerView = (LivePlayerView) playerView;
            GlobalPlayerManager.getInstance().clearPlayerView();
        } else {
            mPlayerView = new LivePlayerView(getContext().getApplicationContext());
            mPlayerView.recreatePlayer();
        }
        addPlayerView(mPlayerView);
        initIjkPlayer();
    }

    /**
     * Index 0 places the player below every child inflated from the layout, so overlay views draw
     * on top of the video.
     */
    protected void addPlayerView(PlayerView playerView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(playerView, 0, params);
        initIjkPlayer();
        playerView.setGestureVisible(false);
        playerView.setClickable(false);
    }

    /**
     * Also called by addPlayerView and before each openVideo/openAudio, so the listeners below are
     * installed again before each new source is set.
     */
    protected void initIjkPlayer() {
        mPlayerView.setOnMediaPlayerListener(new SimpleMediaPlayerListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {

                mPlayerView.setAspectRatio(0);
                mPlayerView.start();
            }

            @Override
            public void onCompletion(final IMediaPlayer mp) {

            }

            @Override
            public void onError(IMediaPlayer mp, int what, int extra) {
                showErrorView();
                onPlayerError(what, extra);
            }

            @Override
            public void onInfo(IMediaPlayer mp, int what, int extra) {
                // 701: buffering start, 702: buffering end
                if (what == 701) {
                    onBufferingStart();
                    showBufferingView();
                } else if (what == 702) {
                    mPlayerView.hideLoading();
                    mPlayerView.hideError();
                    onBufferingEnd();
                }

                // 3: video rendering start, 10002: audio rendering start
                if (what == 3) {
                    mPlayerView.hideLoading();
                    mPlayerView.hideError();
                    onRenderingStart();
                } else if (what == 10002) {
                    if (isOnlyAudio()) {
                        mPlayerView.hideLoading();
                        mPlayerView.hideError();
                        onRenderingStart();
                    }
                }
            }

            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

                // In audio-only mode there is no picture, so size changes leave the aspect ratio
                // alone.
                if (!isOnlyAudio()) {
                    mPlayerView.setAspectRatio(0);
                }
            }
        });

        mPlayerView.setP2pSdkErrorListener(new LivePlayerView.P2pSdkErrorListener() {
            @Override
            public void onP2pSdkError() {
                // reload passes mRoomInfo to startPlay, which reads its room id, so a null room
                // must not trigger it.
                if (mRoomInfo != null) {
                    reload();
                }
            }

            @Override
            public void onP2pSdkRecover() {

            }
        });
    }

    private void initDanmuCallbacks() {
        if (mDanmuFloatManager == null) {
            // The danmu manager is a shared singleton; this view registers its callback on it and
            // hands it to the player.
            mDanmuFloatManager = LPDanmuFloatManager.getInstance();
        }
        mPlayerView.setDanmuManager(mDanmuFloatManager);
        mDanmuFloatManager.setFloatDanmuCallback(new LPDanmuFloatManager.FloatDanmuCallback() {
            private RoomIllegalNotifyBean illegalNotify;

            @Override
            public void onDanmuConnected() {
                if (mRoomInfo != null)
                    mPlayerView.onDanmuConnect(mRoomInfo.getRoomId());
            }

            @Override
            public void onUpdateView(final int viewState) {
                // Posting to the main looper makes updateView run on the UI thread whatever thread
                // the danmu callback arrives on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateView(viewState);
                    }
                });
            }

            @Override
            public void onIllegalNotify(RoomIllegalNotifyBean notifyBean) {
                this.illegalNotify = notifyBean;
            }

            @Override
            public void onRoomInfo(RoomBean roomBean) {
                // Rebuilds the notice from the room bean each time; it is shown only when getIi()
                // equals "1", e.g. is_illegal "1" shows it, while "0" or empty does not.
                illegalNotify = new RoomIllegalNotifyBean();
                illegalNotify.setIi(roomBean.getIs_illegal());
                illegalNotify.setContent(roomBean.getIllegal_warning_content());
                illegalNotify.setTimestamp(roomBean.getIllegal_timestamp());
                illegalNotify.setNow(roomBean.getNow());
                if (!TextUtils.isEmpty(illegalNotify.getIi()) && illegalNotify.getIi().equals("1")) {
                    if (mDanmuFloatManager != null) {
                        mDanmuFloatManager.illegalNotifyManager.showIllegalNotify(illegalNotify, true);
                    }
                }
            }
        });
    }

    /**
     * A player error ends any seamless switch in progress; subclasses can override and should keep
     * this call.
     */
    public void onPlayerError(int what, int extra) {
        stopSeamlessSwitch();
    }

    public void onBufferingStart() {
        mPlayerView.setBuffering(true);
    }

    public void onBufferingEnd() {
        mPlayerView.setBuffering(false);
    }

    public void onRenderingStart() {
        mPlayerView.setBuffering(false);
    }

    /**
     * Error and loading views exclude each other: each show method hides the other one first.
     */
    public void showErrorView() {
        mPlayerView.hideLoading();
        mPlayerView.showError();
    }

    public void showLoadingView() {
        mPlayerView.hideError();
        mPlayerView.showLoading();
    }

    public void showBufferingView() {
        mPlayerView.hideError();
        mPlayerView.showLoading();
    }

    public int getVideoViewWidth() {
        return mWidth;
    }

    public int getVideoViewHeight() {
        return mHeight;
    }

    /**
     * Hard decoding is chosen from the config's video white list before the path is set; openAudio
     * sets no decode mode.
     */
    public void openVideo(String url) {
        initIjkPlayer();
        boolean hardDecode = Config.getInstance(mContext).isVideoWhiteList();
        mPlayerView.setHardDecode(hardDecode);
        mPlayerView.setVideoPath(url);
        startFmProvider();
    }

    public void openAudio(String url) {
        initIjkPlayer();
        mPlayerView.setAudioPath(url);
        startFmProvider();
    }

    public void stopPlayback() {
        mPlayerView.stopPlayback();
    }

    public void startSwitchPlayerSeamless() {
        mPlayerView.startSwitchPlayerSeamless();
    }

    public void stopSeamlessSwitch() {
        mPlayerView.stopSeamlessSwitch();
    }

    public void setOnButtonClick(OnButtonClickListener clickListener) {
        buttonClickListener = clickListener;
    }

    /**
     * The tip dialog appears only on the first close ever; the flag is cleared before showing, so
     * it never appears again. Closing then ends any seamless switch and leaves removal to the
     * listener.
     */
    public void closeFloatView() {
        if (config.isFirstCloseVideoTip()) {
            config.setFirstCloseVideoTip(false);
            showCloseDialog();
        }
        stopSeamlessSwitch();
        if (buttonClickListener != null)
            buttonClickListener.onCloseClick();
    }

    private void showCloseDialog() {
        // Posted with TYPE_SYSTEM_ALERT because mContext may be the application, which cannot host
        // an ordinary dialog window; NEW_TASK is needed for the same reason when starting
        // SetupActivity. The negative button only dismisses.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(mContext.getString(R.string.close_float_player))
                .setPositiveButton(mContext.getString(R.string.go_to_see), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(new ComponentName(mContext.getPackageName(), "tv.douyu.view.activity.SetupActivity"));
                        mContext.startActivity(intent);
                    }
                }).setNegativeButton(mContext.getString(R.string.i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void startFmProvider() {
        // The provider is resolved lazily through the router; if it is not found, the notification
        // is skipped and lookup is retried on the next play.
        if (fmProvider == null) {
            fmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
        }
        if (fmProvider != null) {
            fmProvider.onVideoPlay(getContext());
        }
    }

    public void showNoTicketView() {

    }

    public void updateView(int viewState) {

    }

    public boolean isOnlyAudio() {
        return mPlayerView.isOnlyAudio();
    }

    public boolean isAudioLive() {
        return false;
    }

    public void setOnlyAudio(boolean onlyAudio) {
        mPlayerView.setOnlyAudio(onlyAudio);
    }

    /**
     * Danmu is closed only when both manager and room are known; onRoomEnd is sent only while the
     * window is on screen, and playback always stops.
     */
    @Override
    public void onCloseFloatView() {
        if (mDanmuFloatManager != null && mRoomInfo != null)
            mDanmuFloatManager.closeDanmu(mRoomInfo.getRoomId());
        if (isShown()) {
            mPlayerView.onRoomEnd();
        }
        stopPlayback();
    }

    @Override
    public void onFloatMove(int x, int y) {
        config.setLastVideoX(x);
        config.setLastVideoY(y);
    }

    @Override
    public View getFloatView() {
        return this;
    }

    @Override
    public LivePlayerView getPlayerView() {
        return mPlayerView;
    }

    public PlayerQoS getCurrentPlayerQoS() {
        return mPlayerView != null ? mPlayerView.getCurrentPlayerQoS() : null;
    }

    /**
     * A non-empty mixed URL tells the manager not to start a seamless switch when opening the full
     * player.
     */
    public boolean isMixUrl() {
        return mRoomRtmpInfo != null && !TextUtils.isEmpty(mRoomRtmpInfo.getMixedUrl());
    }

    /**
     * Sends the danmu manager a minimal room holding only the id and server list; an empty server
     * list skips the connection.
     */
    protected void onNewConnectDanmu(RoomInfoBean roomInfo) {
        if (null != roomInfo) {
            String roomId = roomInfo.getRoomId();
            List<DanmuServerInfo> danmuServerInfos = roomInfo.getRoomDanmuInfo().getDanmuServerInfos();
            if (!danmuServerInfos.isEmpty()) {
                RoomInfoBean room = new RoomInfoBean();
                room.setRoomId(roomId);
                RoomDanmuInfo roomDanmuInfoBean = new RoomDanmuInfo();
                roomDanmuInfoBean.setDanmuServerInfos(danmuServerInfos);
                room.setRoomDanmuInfo(roomDanmuInfoBean);
                if (mDanmuFloatManager != null)
                    mDanmuFloatManager.connectDanmu(room);
            }
        }
    }

    /**
     * Retries the stored room from scratch; callers must make sure mRoomInfo is not null.
     */
    public void reload() {
        mPlayerView.stopSeamlessSwitch();
        startPlay(mRoomInfo);
    }

    /**
     * The RTMP request is asynchronous, and its result arrives in audioRtmpCallback or
     * videoRtmpCallback. The audio branch runs only when audio-only is on and isAudioLive (false
     * here, overridable) is off. If a seamless switch is running, it is completed at the window
     * size instead of showing the loading view.
     */
    public void startPlay(RoomInfoBean roomInfoBean) {
        if (isOnlyAudio() && !isAudioLive()) {
            mPlayerView.getAudioRtmpInfo(roomInfoBean.getRoomId(), audioRtmpCallback);
        } else {
            mPlayerView.onCheckCatonState();
            mPlayerView.getVideoRtmpInfo(roomInfoBean.getRoomId(), videoRtmpCallback);
        }

        if (mPlayerView.isSeamlessSwitch()) {
            mPlayerView.setWindowSize(mWidth, mHeight);
            mPlayerView.setAspectRatio(0);
            mPlayerView.stopSeamlessSwitch();
        } else {
            showLoadingView();
        }
    }

    /**
     * Refreshed info only reconnects danmu without reopening the stream; failure clears the stored
     * info, maps error "114" to view state 25 and any other code to 16, then stops playback.
     */
    private LivePlayerView.OnAudioRtmpInfoCallback audioRtmpCallback = new LivePlayerView.OnAudioRtmpInfoCallback() {

        @Override
        public void onRtmpInfoSuccess(RoomRtmpInfo roomRtmpInfo) {
            mRoomRtmpInfo = roomRtmpInfo;
            if (roomRtmpInfo != null) {
                String audioUrl = roomRtmpInfo.getAudioUrl();
                openAudio(audioUrl);
                onNewConnectDanmu(mRoomInfo);
            }
        }

        @Override
        public void onRtmpInfoRefreshed(RoomRtmpInfo roomRtmpInfo) {
            mRoomRtmpInfo = roomRtmpInfo;
            onNewConnectDanmu(mRoomInfo);
        }

        @Override
        public void onRtmpInfoFailure(String errorCode, String msg) {
            mRoomRtmpInfo = null;
            if (TextUtils.equals(errorCode, "114"))
                updateView(25);
            else
                updateView(16);
            stopPlayback();
        }
    };

    private LivePlayerView.OnVideoRtmpInfoCallback videoRtmpCallback = new LivePlayerView.OnVideoRtmpInfoCallback() {

        @Override
        public void onRtmpInfoRefreshed(RoomRtmpInfo roomRtmpInfo) {
            mRoomRtmpInfo = roomRtmpInfo;
            onNewConnectDanmu(mRoomInfo);
        }

        @Override
        public void onRtmpInfoSuccess(final RoomRtmpInfo roomRtmpInfo) {
            // A null result is stored but opens nothing.
            mRoomRtmpInfo = roomRtmpInfo;
            if (roomRtmpInfo != null) {
                // A non-empty eticket means the stream requires a ticket first
                if (!TextUtils.isEmpty(roomRtmpInfo.getEticket()) && !"[]".equals(roomRtmpInfo.getEticket())) {
                    requestTicket(mRoomInfo, "0");
                } else {
                    String videoUrl = roomRtmpInfo.getVideoUrl();
                    // Room type "1" plays the video URL through the audio path, matching the audio
                    // float view the manager builds for that type.
                    if (TextUtils.equals(mRoomInfo.getRoomType(), "1")) {
                        openAudio(videoUrl);
                    } else {
                        openVideo(videoUrl);
                    }
                    onNewConnectDanmu(mRoomInfo);
                }
            }
        }

        @Override
        public void onRtmpInfoFailure(String errorCode, String msg) {
            mRoomRtmpInfo = null;
            if (TextUtils.equals(errorCode, "114")) {
                updateView(25);
            } else {
                updateView(16);
            }
            stopPlayback();
        }
    };

    /**
     * Starts a ticket request with a fresh callback whose retry flag is false, so each rate gets
     * its own single 2006 retry.
     */
    private void requestTicket(RoomInfoBean roomInfo, String newRate) {
        String room_id = roomInfo.getRoomId();
        RtmpEncryptBean encryptBean = EncryptionUtil.fetchRtmpEncryptBean(room_id);
        APIHelper.getInstance().getRoomTicket(mContext, encryptBean, room_id, newRate,
                createTicketCallback(roomInfo, encryptBean, newRate, false));
    }

    private DefaultCallback<TicketBean> createTicketCallback(final RoomInfoBean roomInfo,
                                                             final RtmpEncryptBean encryptBean, final String newRate, final boolean hasRetry) {
        return new DefaultCallback<TicketBean>() {
            @Override
            public void onSuccess(TicketBean ticketBean) {
                // Example: a first request with rate "0" returns needPay with payment mode 2,
                // multi-rate and bitrate "0", so the ticket is requested again with rate "1". Once
                // the response reports bitrate "1", or the mode is not 1 or 2, playback stops and
                // the no-ticket view shows.
                if (ticketBean.needPay()) {
                    int payMode = DYNumberUtils.parseInt(ticketBean.getPayment_mode());
                    // Paid stream with multiple rates: retry with rate "1"
                    if (ticketBean.hasMultiRate() && (payMode == 1
                            || payMode == 2) && !TextUtils.equals(ticketBean.getBitrate(), "1")) {
                        requestTicket(roomInfo, "1");
                    } else {
                        stopPlayback();
                        showNoTicketView();
                    }
                } else {
                    // The source is the ticket URL and live name joined by a slash, e.g. url U and
                    // live L give U/L; the same parts are packed into a RoomRtmpInfo for the
                    // player.
                    String src = ticketBean.getUrl() + "/" + ticketBean.getLive();
                    openVideo(src);
                    onNewConnectDanmu(roomInfo);
                    RoomRtmpInfo roomRtmpInfo = new RoomRtmpInfo();
                    roomRtmpInfo.setRtmpUrl(ticketBean.getUrl());
                    roomRtmpInfo.setRtmpLive(ticketBean.getLive());
                    roomRtmpInfo.setRoomId(ticketBean.getId());
                    roomRtmpInfo.setRtmp_cdn(ticketBean.getCdn());
                    mPlayerView.onGetRtmpInfo(roomRtmpInfo);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On a stream auth failure, retry once with the fallback request
                if (TextUtils.equals(code, "2006") && !hasRetry) {
                    APIHelper.getInstance().getRoomTicketRetry(mContext, roomInfo.getRoomId(), newRate, createTicketCallback
                            (roomInfo, encryptBean, newRate, true));
                    PointManager.getInstance().addDotWithParams("show_vstreauth_fail|page_studio_l", DotUtil.mapToJson(DotUtil
                            .getRtmpParamsMap(encryptBean)));
                } else {
                    stopPlayback();
                    showNoTicketView();
                }
            }
        };
    }

}
