/*
 * Wraps a video-on-demand player view with danmu, gift banner and gift effect overlays and a
 * play/pause button, and plays one video at a time. startPlay resets the per-video state, loads
 * the cover, asks the player view for video info and a stream, and requests history danmu. The
 * player listeners then set the stream URL, start playback once the media is prepared, and replay
 * the video on completion. Network and phone-call listeners suspend or resume playback, and
 * userPaused keeps these automatic pauses from overriding a pause the user chose. State changes go
 * to an optional VodMiniPlayerCallback, and the hosting Context must be an Activity because
 * several methods cast it.
 */
package tv.douyu.vod;

import air.tv.douyu.comics.R;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.player.PlayerView;
import com.evmeto.player.MediaPlayerListener;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.evmeto.sdk.net.exceptions.ServerException;
import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.danmuku.VodDanmuPortraitListManager;
import tv.douyu.control.manager.gift.VodGiftManager;
import tv.douyu.model.bean.HistoryDanmuBean;
import tv.douyu.model.bean.HistoryDanmuRes;
import tv.douyu.model.bean.VideoStreamBean;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.common.PlayerNetworkManager;
import tv.douyu.player.core.VodInfoListener;
import tv.douyu.player.core.VodPlayerView;
import tv.douyu.player.vod.hook.DYVodCount;
import tv.douyu.vod.event.VodGiftNotifyEvent;
import tv.douyu.vod.listener.VodMiniPlayerCallback;
import tv.douyu.vod.widget.VodDanmuView;
import tv.douyu.vod.widget.VodGiftBannerView;
import tv.douyu.vod.widget.VodGiftEffectView;

public class VodMiniPlayerController extends FrameLayout implements View.OnClickListener {
    private final static String TAG = "VodMiniPlayerController";

    /**
     * Limit checked with <= in onCompletion; playCount is set to 1 in startPlay and incremented on
     * each completion.
     */
    private final static int maxPlayCount = Integer.MAX_VALUE;

    private VodPlayerView playerView;
    private VodDanmuView danmuView;// 弹幕和礼物弹幕的View
    private ImageView playButton;

    /**
     * Last stream response, kept so reload can set the path again without a new request. It is
     * cleared in startPlay and on stream failure so the next reload fetches a fresh stream.
     */
    private VideoStreamBean videoStream;
    private VodDetailBean vodDetail;
    private RequestCall danmuRequest;// 加载历史弹幕的请求。
    private int playCount;// 播放循环了多少遍
    private VodGiftBannerView giftBannerView; // 礼物banner

    private PlayerNetworkManager networkManager;
    private PlayerDialogManager dialogManager;

    private DYVodCount vodCount;//用于统计上报

    /*是否是用户主动暂停的*/
    private boolean userPaused;

    private UpdateDanmuRunnable updateDanmuRunnable;

    /*回调，通知播放状态*/
    private VodMiniPlayerCallback playerCallback;

    private PlayerDialogManager.WifiDialogClickCallback wifiDialogCallback;

    /**
     * Index given to startPlay, passed back through onPlayComplete and getPosition.
     */
    private int position;

    /**
     * Set through setVodDanmuManager; it receives history danmu and the playback position once per
     * second from UpdateDanmuRunnable.
     */
    private VodDanmuPortraitListManager danmuListManager;
    private VodGiftEffectView giftEffectView;

    public VodMiniPlayerController(@NonNull Context context) {
        this(context, null);
    }

    public VodMiniPlayerController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The managers are created before inflating, and initNetworkListeners runs last because it
     * builds wifiDialogCallback, which the dialogs later use. The casts to Activity throw
     * ClassCastException if the view is created with any other Context.
     */
    public VodMiniPlayerController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundResource(R.color.fc_02);
        networkManager = new PlayerNetworkManager(getContext());
        dialogManager = new PlayerDialogManager((Activity) getContext());
        vodCount = new DYVodCount();
        vodCount.setPageName("page_vertical_video");
        inflate(context, R.layout.vod_miniplayer_view, this);
        initViews();
        initPlayerListeners();
        initNetworkListeners();

    }

    private void initViews() {
        playerView = (VodPlayerView) findViewById(R.id.player_view);
        danmuView = (VodDanmuView) findViewById(R.id.vod_danmu);
        giftBannerView = (VodGiftBannerView) findViewById(R.id.vod_gift_bannerview);
        giftEffectView = (VodGiftEffectView) findViewById(R.id.vod_gift_effectview);
        playButton = (ImageView) findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        playerView.setOnClickListener(this);
        // Screen width and height in pixels are handed to the player view as its window size.
        final int screenwidth = DYWindowUtils.getScreenWidth((Activity) getContext());
        final int screenwHight = DYWindowUtils.getScreenHeight((Activity) getContext());
        playerView.setWindowSize(screenwidth, screenwHight);
        playerView.setAspectRatio(4);

        //加载中画面
        loadingView = inflate(getContext(), R.layout.dy_vod_miniplayer_loading_view, null);
        playerView.setLoadingView(loadingView);

        View nonNetworkView = inflate(getContext(), R.layout.dy_player_non_network, null);
        final TextView reloadButton = (TextView) nonNetworkView.findViewById(R.id.dy_player_load_fail_reload);

        playerView.setErrorView(nonNetworkView);


        View middleView = inflate(getContext(), R.layout.vod_middle_view, null);
        playerView.setMiddleView(middleView);

        // Clicks on the error view's reload button reach onClick through the
        // dy_player_load_fail_reload case, which calls reload.
        reloadButton.setOnClickListener(this);

        // The gift manager is fetched from the callback each time it is asked for, so it is null
        // until setPlayerCallback has been called.
        giftEffectView.setVodGiftEffectViewListener(new VodGiftEffectView.VodGiftEffectViewListener() {
            @Override
            public VodGiftManager getGiftManager() {
                return playerCallback != null ? playerCallback.getGiftManager() : null;
            }
        });
    }

    private View loadingView;
    private ObjectAnimator loadingAnimator;

    /**
     * Cancels the alpha animator started by showLoadingView as well as hiding the loading view, so
     * the blink does not keep running on a hidden view.
     */
    private void hideLoading() {
        playerView.hideLoading();
        if (loadingAnimator != null) loadingAnimator.cancel();
    }

    private void initPlayerListeners() {
        playerView.setOnMediaPlayerListener(new MediaPlayerListener() {

            @Override
            public void onPrepared(IMediaPlayer mp) {
                MasterLog.debug(TAG, "onPrepared=========");
                // Playback begins here through start(), so its network and free-flow checks also
                // apply to the first play of each video.
                if (playerCallback != null) {//视频可以播放了。
                    playerCallback.onVideoPrepared();
                }

                giftBannerView.onVideoPrepared();
                start();
            }

            @Override
            public void onCompletion(IMediaPlayer mp) {
                playCount++;
                MasterLog.debug(TAG, "onCompletion========");
                /***
                 * 播放完毕的时候自己做循环，
                 * 不停止播放器，也不重置播放器。
                 */

                //播放结束，清空屏幕，重新播放
                danmuView.clearDanmakusOnScreen();
                if (playCount <= maxPlayCount) {
                    start();
                } else {
                    if (playerCallback != null) {
                        playerCallback.onPlayComplete(position);
                    }
                }
            }

            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                MasterLog.debug(TAG, "onBufferingUpdate percent = " + percent);
            }

            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                MasterLog.debug(TAG, "onSeekComplete=========");
            }

            @Override
            public void onInfo(IMediaPlayer mp, int what, int extra) {
                MasterLog.debug(TAG, "onError() what:" + what + " ,extra:" + extra);
                // Video rendering start means the first frame is drawn, so the cover and middle
                // layout are hidden along with the loading view. Buffering start and end show and
                // hide the loading view.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    MasterLog.debug(TAG, "MEDIA_INFO_VIDEO_RENDERING_START=======");
                    hideLoading();
                    playerView.setCoverVisible(false);
                    playerView.hideMiddleLayout();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    MasterLog.debug(TAG, "MEDIA_INFO_BUFFERING_START===========");
                    showLoadingView();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    MasterLog.debug(TAG, "MEDIA_INFO_BUFFERING_END==========");
                    hideLoading();
                }
            }

            @Override
            public void onError(IMediaPlayer mp, int what, int extra) {
                // Every player error shows the error view. Its reload button is the way back into
                // playback.
                showErrorView();
            }

            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {

            }
        });

        playerView.setVodPlayerListener(new VodInfoListener() {
            @Override
            public int getStartPosition() {
                // Playback of each video is always requested from position 0.
                return 0;
            }

            @Override
            public void onVideoInfoLoaded(VodDetailBean vodDetail) {
                // A null detail counts as a failure: a toast is shown along with the error view,
                // and vodDetail keeps its previous value.
                if (vodDetail != null) {
                    VodMiniPlayerController.this.vodDetail = vodDetail;
                    vodCount.setVodDetail(VodMiniPlayerController.this.vodDetail);

                    if (playerCallback != null) {
                        playerCallback.onVideoInfoLoaded(VodMiniPlayerController.this.vodDetail);
                    }

                    danmuView.onVideoInfoConnect(vodDetail);
                    giftBannerView.onVideoInfoConnect(vodDetail);
                } else {
                    ToastUtils.showRes(R.string.fail_to_get_video_info);
                    showErrorView();
                }
            }


            @Override
            public String getFreeFlowFlag() {
                return PlayerNetworkManager.getFreeFlowFlag();
            }

            @Override
            public void onVideoStreamLoaded(VideoStreamResp streamBean) {
                // The stream response can arrive after the activity is finishing or destroyed. In
                // that case the views are not touched.
                if (getContext() == null) {
                    return;
                }
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    if (activity.isDestroyed() || activity.isFinishing()) {
                        return;
                    }
                }
                if (streamBean != null) {
                    videoStream = streamBean.getVideoStreamBean();
                    if (videoStream == null) {
                        ToastUtils.showRes(R.string.fail_to_get_video_url);
                    } else {
                        // getPlayUrl picks the best available definition. Once the path is set,
                        // preparing the media leads to onPrepared, which calls start().
                        String url = getPlayUrl(videoStream);
                        playerView.setVideoPath(url);
                        networkManager.checkFreeFlowState();
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.fail_to_get_video_url));
                    showErrorView();
                }
            }

            @Override
            public void onVideoInfoFailed(String url, Throwable throwable) {

            }

            @Override
            public void onVideoStreamFailed(String errorCode, Throwable throwable) {
                // A ServerException code is turned into a string. Other throwables leave errorinfo
                // empty, so they always reach the error path.
                String errorinfo = "";

                if (throwable != null && throwable instanceof ServerException) {
                    ServerException se = (ServerException) throwable;
                    errorinfo = String.valueOf(se.code);
                }

                // A server code of -12345 ends the handler without clearing the stream or showing
                // an error.
                if (TextUtils.equals(errorinfo, "-12345")) {
                    return;
                }
                if (getContext() == null) {
                    return;
                }
                // Clearing the stream makes the next reload request video info and stream again
                // instead of reusing the failed one.
                videoStream = null;
                //如果点击流量播放框后暂停or退出, 不需要再显示错误view
                if (!TextUtils.equals(errorinfo, "-12345")) {
                    if (getContext() == null) {
                        return;
                    }
                    if (getContext() instanceof Activity) {
                        Activity activity = (Activity) getContext();
                        if (activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                    }
                    playerView.stopPlayback();
                    showErrorView();
                }
            }

        });
    }

    private void initNetworkListeners() {
        networkManager.setNetworkListener(new PlayerNetworkManager.OnPlayerNetworkListener() {
            @Override
            public void onNetworkChanged(int networkType) {
                // A user pause takes priority over every network change, so nothing here restarts
                // a video the user stopped.
                if (userPaused) {//如果用户主动暂停
                    return;
                }
                // Type 0 resumes. For type 1, playback resumes if the card is activated. Otherwise
                // it suspends and shows dialog 0 when the flow switch is on or the proxy status is
                // 3, and resumes in all other cases. Any other type changes nothing.
                if (networkType == 0) {
                    resumePlayback();
                } else if (networkType == 1) {
                    if (FreeFlowHandler.isWangkaActivated()) {//网卡已开启
                        resumePlayback();
                    } else if (SoraApplication.getInstance().getGlobalVaries().isFlowSwitchOn() || Proxy.getWspxStatus() == 3) {
                        suspendPlayback();
                        dialogManager.showFreeFlowDialog(0, false, wifiDialogCallback);
                    } else {
                        resumePlayback();
                    }
                }
            }

            @Override
            public void onFreeFlowStatusChanged2(boolean freeFlowEnabled) {
                // Free flow turning on resumes playback. Turning off suspends playback and shows
                // dialog 0 with the same callback as the network handler.
                if (freeFlowEnabled) {
                    resumePlayback();
                } else {
                    suspendPlayback();
                    dialogManager.showFreeFlowDialog(0, false, wifiDialogCallback);
                }
            }

            @Override
            public void onNetworkExceeded() {
                // Suspends playback and then shows dialog type 1.
                suspendPlayback();
                dialogManager.showFreeFlowDialog(1, false, wifiDialogCallback);
            }
        });

        networkManager.setCallListener(new PlayerNetworkManager.OnPlayerCallListener() {
            @Override
            public void onCallStart() {//用户打电话暂停
                // suspendPlayback restores userPaused after pausing, so a pause caused by a call
                // stays a non-user pause and onCallEnd can resume it.
                if (!userPaused) {
                    suspendPlayback();
                }
            }

            @Override
            public void onCallEnd() {//电话完了继续播放
                if (!userPaused) {
                    resumePlayback();
                }
            }
        });

        // The stop button suspends playback. The continue button resumes it, which also dismisses
        // all dialogs.
        wifiDialogCallback = new PlayerDialogManager.WifiDialogClickCallback() {
            @Override
            public void coStopPlay() {
                suspendPlayback();
            }

            @Override
            public void coContinuePlay() {
                resumePlayback();
            }

            @Override
            public void coActivateFreeFlow() {

            }

            @Override
            public void onReopenFreeFLow() {

            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Network and call monitoring runs only while the view is attached. It is stopped again on
        // detach, so a removed controller no longer reacts.
        networkManager.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        networkManager.stop();
    }

    public void onActivityStart() {
        // Delegates to the player view so that it reuses its surface texture.
        playerView.reuseSurfaceTexture();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // The play button toggles between pause() and start() based on the player's
                // current playing state.
                if (playerView.isPlaying()) {
                    pause();
                } else {
                    start();
                }
                break;
            case R.id.player_view:
                // Tapping the video toggles the play button and reports the new visibility. For
                // example, a visible button becomes GONE and the callback receives false.
                boolean isPlayBtnShown = playButton.getVisibility() == View.VISIBLE;
                playButton.setVisibility(isPlayBtnShown ? View.GONE : View.VISIBLE);
                if (playerCallback != null) {
                    playerCallback.onPlayBtnVisibilityChanged(!isPlayBtnShown);
                }
                break;
            case R.id.dy_player_load_fail_reload:
                reload();
                break;
        }
    }

    public void start() {
        // The checks run in order. With no network, playback pauses and the error view is shown.
        // On mobile data, when the network setting is off, the card is not activated and the flow
        // switch is on, the dialog is shown and playback is suspended. Only otherwise does
        // playback actually start.
        if (!DYNetUtils.isNetworkAvailable()) {
            pause();
            ToastUtils.showRes(R.string.network_disconnect);
            showErrorView();
        } else if (!DYNetUtils.isWifi() && !Config.getInstance(SoraApplication.getInstance()).isNetWork() && !FreeFlowHandler.isWangkaActivated() && SoraApplication.getInstance().getGlobalVaries().isFlowSwitchOn()) {//非wifi下且流量开关打开，未开通网卡，需要提醒是否开启流量通道
            dialogManager.showFreeFlowDialog(0, false, wifiDialogCallback);
            suspendPlayback();
        } else {
            //上报播放统计
            vodCount.reportPoint();

            playerView.start();//继续播放
            // Turns pre-reading back on after suspendPlayback turned it off for the pause.
            playerView.setDisablePreReadOnPause(false);

            giftBannerView.start();//纯播放，不改变状态
            giftEffectView.start();
            // Clearing the flag lets the network and call handlers suspend and resume this
            // playback again.
            userPaused = false;//不是用户主动暂停。
            setPlayUI(true);

            //开始播放，让外层知道状态改变
            if (playerCallback != null) {//回调告诉外面视频开始播放
                playerCallback.onPlayStarted();
            }
        }
    }

    private void suspendPlayback() {
        // A pause started by the system rather than the user. pause() would set userPaused to
        // true, so the earlier value is saved and restored around it. When the player is not in a
        // playback state, for example while still loading, playback is stopped completely instead.
        if (playerView.isInPlaybackState()) {
            playerView.setDisablePreReadOnPause(true);
            boolean wasUserPaused = userPaused;
            pause();
            userPaused = wasUserPaused;
        } else {// 卡顿的时候
            stopPlayback();// 停止播放
        }
        //暂停播放了
        if (playerCallback != null) {
            playerCallback.onPlayPaused();
        }
    }

    // 恢复播放
    private void resumePlayback() {
        // If the player still holds a playback state, start() continues it. Otherwise reload sets
        // the saved path again or requests a new stream.
        dialogManager.dismissAll();
        if (playerView.isInPlaybackState()) {
            start();
        } else {
            reload();
        }
    }

    public void pause() {
        // Only a playing player is paused and marked as paused by the user. In any other state the
        // whole playback is stopped, which brings back the cover and the play button.
        if (playerView.isPlaying()) {
            userPaused = true;//如果考虑中途切换网络了，修改网络的恢复播放，修改按钮也要修改
            playerView.pause();
            setPlayUI(false);
            //暂停播放了
            if (playerCallback != null) {
                playerCallback.onPlayPaused();
            }
        } else {//有错误的时候，要点击重播，不能此操作重播
            setPlayUI(false);
            stopPlayback();
        }

    }

    /**
     * The icon shows the action a tap would take: the pause icon while playing and the start icon
     * otherwise.
     */
    private void setPlayUI(boolean playing) {
        if (playing) {
            playButton.setImageResource(R.drawable.icon_vod_mini_pause);
        } else {
            playButton.setImageResource(R.drawable.icon_vod_mini_start);
        }
    }

    /**
     * detailBean must be non-null because it is dereferenced right away. The screen-on flag set at
     * the end stays on until stopPlayback clears it.
     */
    public void startPlay(int position, VodDetailBean detailBean) {
        this.playCount = 1;// 初始化播放次数
        this.position = position;
        this.vodDetail = detailBean;
        //先清空，否则切换的视频地址可能还是上一次的。重新加载视频地址。
        videoStream = null;
        vodCount.setVodDetail(vodDetail);

        // Vertical videos use the vertical thumbnail with the full-cover placeholder. Other videos
        // use the normal cover with the half-cover placeholder.
        if (detailBean.isVertical()) {//垂直视频的封面要用其他图。
            playerView.loadCover(detailBean.getVideoVeticalThumb(), R.drawable.dy_vod_player_default_full_cover);
        } else {
            playerView.loadCover(detailBean.getVideoCover(), R.drawable.dy_vod_player_defalut_half_cover);
        }
        playerView.setCoverVisible(true);
        playButton.setVisibility(View.GONE);
        // The pause icon is shown during loading, so that the button matches the playback that
        // onPrepared will start.
        setPlayUI(true);
        danmuView.onStartPlay();
        danmuView.start();
        requestHisDanmu(this.vodDetail.getHashId());

        giftBannerView.onStartPlay();//开始接收信息（礼物或者主播信息）
        giftEffectView.onStartPlay();
        playerView.setVodDetaiBean(detailBean);
        // Both requests run at once. Their results arrive in onVideoInfoLoaded and
        // onVideoStreamLoaded, and the stream result sets the video path.
        playerView.getVideoInfo(detailBean.getHashId());
        playerView.getVideoStream(detailBean.getHashId());//拿url

        //防止锁屏
        Activity activity = (Activity) getContext();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public boolean isInPlaybackState() {
        return playerView.isInPlaybackState();
    }

    public void reload() {
        // Shows the loading view before either branch, because both lead to preparing the media
        // again.
        showLoadingView();
        setPlayUI(true);
        if (videoStream != null) {
            String url = getPlayUrl(videoStream);
            playerView.setVideoPath(url);//资源没析构之前可以播放
        } else {
            // vodDetail must be set here, normally by startPlay, or this line throws
            // NullPointerException.
            playerView.getVideoInfo(vodDetail.getHashId());//停止后再次播放，要去请求视频地址。
            playerView.getVideoStream(vodDetail.getHashId());
        }
    }

    /**
     * Full teardown back to the idle look: the cover, middle layout and play button are shown. The
     * danmu timer and the history request are cancelled, and the screen-on flag is cleared. The
     * stream is kept, so reload can use it again.
     */
    public void stopPlayback() {//视频停止后，需要重新设置
        //暂停播放了
        if (playerCallback != null) {
            playerCallback.onPlayPaused();
        }
        playerView.stopPlayback();
        hideLoading();
        playerView.hideError();
        playerView.showMiddleLayout();
        playerView.setCoverVisible(true);
        setPlayUI(false);
        playButton.setVisibility(View.VISIBLE);
        danmuView.stop();
        giftBannerView.onStopPlay();//停止接收礼物或者贵族

        giftEffectView.onStopPlay();
        stopDanmu();
        //取消防止锁屏
        Activity activity = (Activity) getContext();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    public void showLoadingView() {

        playerView.hideError();

        playerView.showLoading();

        // Any earlier animator is cancelled before the new one is created, so only one blink runs
        // at a time.
        ImageView loadingImg = ButterKnife.findById(loadingView, R.id.iv_play);
        if (loadingAnimator != null) loadingAnimator.cancel();
        // Fades the loading image from alpha 1 to 0 over 1000 ms and restarts forever, blinking
        // once per second until hideLoading cancels it.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(loadingImg, View.ALPHA, 1f, 0f);
        alpha.setDuration(1000);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        alpha.start();
        loadingAnimator = alpha;

        playButton.setVisibility(View.GONE);
    }

    public void showErrorView() {
        // The error view replaces the loading view. The play button is hidden so that the reload
        // button is the only way to retry.
        hideLoading();
        playerView.showError();

        playButton.setVisibility(View.GONE);
    }

    /***
     * 获取播放的地址，有超清就播放超清，否则高清，再否则流畅。
     * @param videoStream
     */
    private String getPlayUrl(VideoStreamBean videoStream) {
        // For example, with the super definition empty and the high definition set, the high
        // definition URL is returned. When all three are empty, the normal definition value is
        // returned as it is.
        String playUrl = videoStream.getSuperDefinition();
        if (TextUtils.isEmpty(playUrl)) {
            playUrl = videoStream.getHighDefinition();
            if (TextUtils.isEmpty(playUrl)) {
                playUrl = videoStream.getNormalDefinition();
            }
        }
        return playUrl;
    }

    public void removeSelf() {
        // Removes the controller only when it has a parent. Calling it on a detached controller
        // does nothing.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }


    //加载历史弹幕
    public void requestHisDanmu(String vid) {
        // The request is stored so stopDanmu can cancel it if the video stops before the reply
        // arrives.
        danmuRequest = APIHelper.getInstance().getHistoryDanmu(vid, new DefaultCallback<HistoryDanmuRes>() {
            @Override
            public void onSuccess(HistoryDanmuRes response) {
                onHistoryDanmuSuccess(response);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }

            public void onHistoryDanmuSuccess(HistoryDanmuRes res) {
                super.onSuccess(res);
                if (res != null) {

                    List<HistoryDanmuBean> result = res.getResult();
                    // Only a non-empty result loads danmu and starts the timer. A null or empty
                    // reply leaves the timer off.
                    if (result != null && result.size() > 0) {

                        danmuListManager.loadHistoryDanmu(result);
                        startDanmu();// 启动弹幕定时器
                    }
                }
            }
        });
    }

    //启动弹幕
    public void startDanmu() {
        // The runnable is created once and reused, so removeCallbacks in stopDanmu matches the
        // posted instance.
        if (updateDanmuRunnable == null) {
            updateDanmuRunnable = new UpdateDanmuRunnable();
        }
        playerView.postDelayed(updateDanmuRunnable, 1000);
    }

    //清空弹幕
    public void stopDanmu() {
        // Clears the cached danmu, cancels any pending history request and removes the pending
        // timer tick. Each step is skipped when its object was never created.
        if (danmuListManager != null) {
            danmuListManager.clearCache();
        }
        if (danmuRequest != null) {
            danmuRequest.cancel();
        }
        if (updateDanmuRunnable != null) {
            playerView.removeCallbacks(updateDanmuRunnable);
        }
    }

    //重新加载弹幕
    public void releaseDanmu() {
        if (danmuListManager != null && vodDetail != null) {
            // Asks the list manager to reload danmu for the current hash id. It does nothing
            // before a manager and detail are both set.
            danmuListManager.reloadDanmu(vodDetail.getHashId(), true);
        }
    }

    //更新弹幕
    public void updateDanmuSettings() {
        danmuView.updateDanmuSettings();
    }

    private class UpdateDanmuRunnable implements Runnable {
        @Override
        public void run() {
            // Reschedules itself every 1000 ms while the player view exists. The position is only
            // sent while playing, so paused ticks still reschedule, and the loop ends only through
            // stopDanmu.
            if (playerView != null) {
                if (playerView.isPlaying()) {
                    danmuListManager.onProgressChanged(playerView.getCurrentPos());
                }
                playerView.postDelayed(this, 1000);// 1s后继续调用
            }
        }
    }

    //添加弹幕到弹幕View中
    public void addDanmuToView(HistoryDanmuBean bean) {
        // Danmu that arrives while the player is not playing is dropped rather than queued.
        if (playerView.isPlaying()) {
            danmuView.addDanmu(bean);
        }
    }

    //礼物展示
    public void showGiftEffect(VodGiftNotifyEvent event) {
        giftEffectView.onEvent(event);
    }

    //清空
    public void clear() {
        // Cancels pending info and stream requests and stops and clears the overlays. Unlike
        // stopPlayback, it does not stop the player or change the play button.
        if (playerView != null) {
            playerView.cancelInfoRequest();
            playerView.cancelStreamRequest();
        }
        danmuView.stop();
        giftBannerView.stop();
        giftBannerView.clear();
        giftEffectView.stop();
        giftEffectView.clear();
        playerView.hideError();
    }

    public void seekTo(long pos) {
        playerView.seekTo(pos);
    }

    public PlayerView getPlayerView() {
        return playerView;
    }


    public long getPlayerProgress() {
        // These getters return 0 when there is no player view instead of throwing.
        return playerView == null ? 0 : playerView.getCurrentPos();
    }

    public int getDuration() {
        return playerView == null ? 0 : playerView.getDuration();
    }

    public int getPlayableDuration() {
        return playerView == null ? 0 : playerView.getPlayableDuration();
    }

    public void showPlayBtn(boolean isShow) {
        // Unlike a tap on the video, this does not report the change to the callback.
        playButton.setVisibility(isShow ? VISIBLE : GONE);
    }

    public int getPosition() {
        return position;
    }

    public void setPlayerCallback(VodMiniPlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    public void setVodDanmuManager(VodDanmuPortraitListManager danmuManager) {
        this.danmuListManager = danmuManager;
    }
}
