/*
 * Plays one video item in an embedded PlayerView. playVideo stores the item, shows its cover and a
 * loading animation, and requests stream URLs; the stream callback hands the best available URL to
 * the player. Media callbacks then drive the UI: prepared starts playback, rendering start hides
 * the cover, and completion replays until a fixed count before telling the OnPlayerViewListener. A
 * PlayerNetworkManager, started on attach and stopped on detach, feeds network, proxy and call
 * events into suspendPlayback and resumeAfterNetwork, and a PlayerDialogManager asks the user
 * before playing on mobile data. The userPaused flag keeps automatic resumes from overriding a
 * pause the user chose.
 */
package tv.douyu.comics;

import air.tv.douyu.comics.R;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.player.PlayerView;
import com.evmeto.player.SimpleMediaPlayerListener;
import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.VideoStreamBean;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VodDetailBean;

public class VideoPlayerView extends FrameLayout implements View.OnClickListener {
    private static final String LOG_TAG = "VideoPlayerView";

    /**
     * playCount is 1 on the first play and grows on each completion. Completions 1 to 9 give
     * counts 2 to 10 and restart; the tenth gives 11 and notifies the listener, so the video plays
     * 10 times in all.
     */
    private static final int MAX_PLAY_COUNT = 10;

    private PlayerView playerView;
    private View loadingView;
    private View errorView;
    private Button reloadButton;
    private ImageView playIconView;

    /**
     * Set only by a user pause in pausePlayback and cleared by startPlayback. suspendPlayback
     * restores its earlier value, so forced pauses never count as user pauses.
     */
    private boolean userPaused;
    private int position;
    private int playCount;
    private OnPlayerViewListener playerListener;
    private PlayerNetworkManager networkManager;
    private PlayerDialogManager dialogManager;
    /**
     * Continue and stop in the dialog go back through the same resume and suspend paths used for
     * network events; the two free-flow choices do nothing here.
     */
    private final PlayerDialogManager.WifiDialogClickCallback wifiDialogCallback = new PlayerDialogManager.WifiDialogClickCallback() {
        @Override
        public void onReopenFreeFLow() {
        }

        @Override
        public void coContinuePlay() {
            resumeAfterNetwork();
        }

        @Override
        public void coStopPlay() {
            suspendPlayback();
        }

        @Override
        public void coActivateFreeFlow() {
        }
    };

    private VodDetailBean vodDetail;
    private VideoStreamBean videoStream;
    private ObjectAnimator loadingAnimator;

    public VideoPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundResource(R.color.fc_02);

        networkManager = new PlayerNetworkManager(getContext());
        // The context is cast to Activity here and in several later methods, so this view must be
        // created with an Activity context.
        dialogManager = new PlayerDialogManager((Activity) getContext());

        inflate(context, R.layout.video_player_view, this);
        initViews();

        initPlayer();
        // Listeners are set in the constructor, before networkManager.start runs on attach, so the
        // first events already have a receiver.
        initNetworkListeners();
    }

    private void initViews() {
        playerView = (PlayerView) findViewById(R.id.player_view);
        playIconView = (ImageView) findViewById(R.id.iv_play);
        playIconView.setOnClickListener(this);
        playerView.setOnClickListener(this);

        int w = DisPlayUtil.getScreenWidth((Activity) getContext());
        int h = DisPlayUtil.getScreenHeight((Activity) getContext());
        playerView.setWindowSize(w, h);

        playerView.setAspectRatio(0);

        // The loading, error and middle views are inflated with no parent and handed to
        // PlayerView, which shows and hides them. loadingView is kept as a field because
        // showLoadingAnimation looks up its icon.
        loadingView = inflate(getContext(), R.layout.vod_home_loading_view, null);
        playerView.setLoadingView(loadingView);

        errorView = inflate(getContext(), R.layout.vod_player_error_view, null);
        reloadButton = (Button) errorView.findViewById(R.id.btn_reload);
        playerView.setErrorView(errorView);
        reloadButton.setOnClickListener(this);

        View middleView = inflate(getContext(), R.layout.vod_middle_view, null);
        playerView.setMiddleView(middleView);
    }

    private void initPlayer() {
        playerView.setOnMediaPlayerListener(new SimpleMediaPlayerListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                super.onPrepared(mp);
                // startPlayback may show the mobile-data dialog and suspend instead of starting.
                startPlayback();
            }

            @Override
            public void onCompletion(IMediaPlayer mp) {
                super.onCompletion(mp);
                // Each replay goes through startPlayback, so the mobile-data check runs again on
                // every loop.
                playCount++;
                Log.e(LOG_TAG, "Singlee onCompletion mPlayCount :" + playCount);
                if (playCount <= MAX_PLAY_COUNT) {
                    startPlayback();
                } else if (playerListener != null) {
                    playerListener.onPlayFinished(position);
                }
            }

            @Override
            public void onInfo(IMediaPlayer mp, int what, int extra) {
                super.onInfo(mp, what, extra);

                MasterLog.debug(LOG_TAG, "onError() what:" + what + " ,extra:" + extra);
                // Rendering start removes the cover, loading and middle views; buffering start and
                // end only toggle the loading view.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    playerView.hideLoading();
                    playerView.setCoverVisible(false);
                    playerView.hideMiddleLayout();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    showLoadingAnimation();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    playerView.hideLoading();
                }
            }

            @Override
            public void onError(IMediaPlayer mp, int what, int extra) {
                super.onError(mp, what, extra);
                // On any player error the loading view is replaced by the error view, whose reload
                // button calls reload.
                playerView.hideLoading();
                playerView.showError();
            }
        });
    }

    private void initNetworkListeners() {
        // 网络状态会有变化
        networkManager.setOnPlayerNetworkListener(new PlayerNetworkManager.OnPlayerNetworkListener() {
            @Override
            public void onNetworkTypeChanged(int type) {
                // A user pause blocks automatic resume and suspend on network changes. TYPE_NONE
                // triggers neither, so the player is left to buffer or fail.
                if (userPaused) {
                    return;
                }

                if (type == PlayerNetworkManager.TYPE_WIFI) {
                    resumeAfterNetwork();
                } else if (type == PlayerNetworkManager.TYPE_MOBILE) {
                    if (networkManager.isWangkaActivated()) {
                        resumeAfterNetwork();
                    } else if (SoraApplication.getInstance().needMobileNetworkTip() || Proxy.getWspxStatus() == 3) {
                        suspendPlayback();
                        dialogManager.showFreeFlowDialog(PlayerDialogManager.TYPE_PROXY, false, wifiDialogCallback);
                    } else {
                        resumeAfterNetwork();
                    }
                }
            }

            @Override
            public void onWangkaActivationChanged(boolean activated) {
                // 网卡状态有变化，要么暂停，要么播放
                if (activated) {
                    resumeAfterNetwork();
                } else {
                    suspendPlayback();
                    dialogManager.showFreeFlowDialog(PlayerDialogManager.TYPE_PROXY, false, wifiDialogCallback);
                }
            }

            @Override
            public void onFlowExhausted() {
                // Flow exhaustion suspends even when the user has paused, and shows the Wi-Fi
                // variant of the dialog.
                suspendPlayback();
                dialogManager.showFreeFlowDialog(PlayerDialogManager.TYPE_WIFI, false, wifiDialogCallback);
            }
        });

        // 判断来电状态
        networkManager.setOnPlayerCallListener(new PlayerNetworkManager.OnPlayerCallListener() {
            @Override
            public void onCallStarted() {
                // Because suspendPlayback keeps userPaused as it was, the resume when the call
                // ends happens only if the user had not paused.
                if (!userPaused) {
                    suspendPlayback();
                }
            }

            @Override
            public void onCallEnded() {
                if (!userPaused) {
                    resumeAfterNetwork();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        networkManager.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        networkManager.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // The play icon resumes a player that already has a prepared source; otherwise
                // reload reuses the cached stream URL or requests a new one.
                if (playerView.isInPlaybackState()) {
                    startPlayback();
                } else {
                    reload();
                }
                break;

            case R.id.player_view:
                // Tapping the video pauses it while playing, resumes it while paused, and reloads
                // it in any other state.
                if (playerView.isPlaying()) {
                    pausePlayback();
                } else if (playerView.isPaused()) {
                    startPlayback();
                } else {
                    reload();
                }
                break;

            case R.id.btn_reload:
                reload();
                break;
        }
    }

    //region Operation

    public void startPlayback() {
        // Asks before playing only when all four hold: not on Wi-Fi, isNetWork() is false, the
        // activation flag is not set, and the app asks for a mobile-data tip.
        if (!DYNetUtils.isWifi() && !Config.getInstance(SoraApplication.getInstance()).isNetWork() && !networkManager.isWangkaActivated()
                && SoraApplication.getInstance().needMobileNetworkTip()) {
            dialogManager.showFreeFlowDialog(PlayerDialogManager.TYPE_PROXY, false, wifiDialogCallback);
            suspendPlayback();
        } else {
            playerView.start();
            playerView.setDisablePreReadOnPause(false);

            userPaused = false;
            setPlayUI(true);
        }
    }

    private void suspendPlayback() {
        // With a source ready, the player is paused with pre-read turned off, and userPaused is
        // put back so this pause does not count as the user's. pausePlayback acts only while
        // playing. With no source, a full stop shows the cover and clears keep-screen-on.
        if (playerView.isInPlaybackState()) {
            boolean wasUserPaused = userPaused;
            playerView.setDisablePreReadOnPause(true);
            pausePlayback();
            userPaused = wasUserPaused;
        } else {
            stopPlayback();
        }
    }

    private void resumeAfterNetwork() {
        // Open dialogs are dismissed first, so a resume from a network change also closes the
        // prompt. With no prepared player and no item set, nothing else happens.
        dialogManager.dismissAll();

        if (playerView.isInPlaybackState()) {
            startPlayback();
        } else if (vodDetail != null) {
            reload();
        }
    }

    public void pausePlayback() {
        if (playerView.isPlaying()) {
            // userPaused is set only if the player was actually playing; otherwise the call does
            // nothing.
            userPaused = true;
            playerView.pause();

            setPlayUI(false);
        }
    }

    private void setPlayUI(boolean isPlaying) {
        if (isPlaying) {
            playIconView.setVisibility(View.GONE);
        } else {
            playIconView.setVisibility(View.VISIBLE);
        }
    }

    //endregion

    //region Player UI

    public void playVideo(int position, @NonNull VodDetailBean vodDetail) {
        // The cached stream is cleared so reload requests URLs for the new item instead of playing
        // the old one.
        playCount = 1;
        this.position = position;
        this.vodDetail = vodDetail;
        this.videoStream = null;

        if (vodDetail.isVertical()) {
            // Vertical videos use the thumbnail as their cover; all others use the cover image.
            playerView.loadCover(vodDetail.getVideoThumb(), 0);
        } else {
            playerView.loadCover(vodDetail.getVideoCover(), 0);
        }
        playerView.setCoverVisible(true);

        showLoadingAnimation();
        setPlayUI(true);

        requestVideoStream(vodDetail.getHashId());

        // 处理锁屏
        ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public boolean isPlaying() {
        // isInPlaybackState stays true while paused, so this also returns true for a paused video.
        return playerView.isInPlaybackState();
    }

    public void reload() {
        showLoadingAnimation();
        setPlayUI(true);

        // 已有流地址则直接播放，否则重新请求
        if (videoStream != null) {
            // setVideoPath leads to onPrepared, which calls startPlayback.
            playerView.setVideoPath(getPlayableUrl(videoStream));
        } else {
            requestVideoStream(vodDetail.getHashId());
        }
    }

    public void stopPlayback() {
        // Returns the view to its cover state and clears the keep-screen-on flag that playVideo
        // set.
        playerView.stopPlayback();
        playerView.hideLoading();
        playerView.hideError();
        playerView.showMiddleLayout();
        playerView.setCoverVisible(true);

        setPlayUI(false);

        // 处理锁屏
        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void showLoadingAnimation() {
        playerView.hideError();
        playerView.showLoading();
        // Every call cancels the previous animator and starts a new one that fades the loading
        // icon from opaque to clear over 1000 ms, repeating without end.
        ImageView view = ButterKnife.findById(loadingView, R.id.iv_play);
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        loadingAnimator = animator;
        animator.setDuration(1000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    /**
     * 隐藏 Player Loading，显示错误页
     */
    public void resetPlayerState() {
        // Used after stream requests fail.
        playerView.hideLoading();
        playerView.showError();
    }

    //endregion

    //region Network

    private void requestVideoStream(final String hashId) {
        // refreshWangkaState runs before the request so its "1" or "0" goes with it;
        // notifyWangkaStateChange after success then compares that value with the state of the
        // previous request.
        APIHelper.getInstance().getVideoStream(hashId, networkManager.refreshWangkaState(), new DefaultCallback<VideoStreamResp>() {
            @Override
            public void onSuccess(VideoStreamResp videoStreamResp) {
                super.onSuccess(videoStreamResp);
                // Drops a response for an item that is no longer current, for example when
                // playVideo was called for another hashId meanwhile. It is also dropped if the
                // Activity is destroyed or finishing.
                if (vodDetail == null || !TextUtils.equals(hashId, vodDetail.getHashId())) {
                    return;
                }
                if (getContext() != null) {
                    // 判断一下当前Activity是否已经被销毁了
                    if (getContext() instanceof Activity) {
                        Activity activity = (Activity) getContext();
                        if (activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                    }
                    if (videoStreamResp != null) {
                        // The stream is cached so later reloads skip the request; a null stream
                        // shows a toast and the error view.
                        videoStream = videoStreamResp.getVideoStreamBean();
                        if (videoStream == null) {
                            ToastUtils.show(R.string.fail_to_get_video_url);
                            resetPlayerState();
                        } else {
                            playerView.setVideoPath(getPlayableUrl(videoStream));

                            // 切换到沃卡线路时弹吐司
                            networkManager.notifyWangkaStateChange();
                        }
                    } else {
                        ToastUtils.show(getResources().getString(R.string.fail_to_get_video_url));
                        resetPlayerState();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (vodDetail == null || !TextUtils.equals(hashId, vodDetail.getHashId())) {
                    return;
                }
                // Clearing the cache on failure makes the next reload request the stream again.
                videoStream = null;

                if (getContext() != null) {
                    // 判断一下当前Activity是否已经被销毁了
                    if (getContext() instanceof Activity) {
                        Activity activity = (Activity) getContext();
                        if (activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                    }
                    playerView.stopPlayback();
                    resetPlayerState();
                }
            }
        });
    }

    private String getPlayableUrl(VideoStreamBean videoStreamBean) {
        // Returns the first non-empty URL among super, high and normal definition. If super is
        // empty and high is set, high is returned; if all three are empty, the normal value is
        // returned as it is.
        String playUrl = videoStreamBean.getSuperDefinition();
        if (TextUtils.isEmpty(playUrl)) {
            playUrl = videoStreamBean.getHighDefinition();
            if (TextUtils.isEmpty(playUrl)) {
                playUrl = videoStreamBean.getNormalDefinition();
            }
        }
        return playUrl;
    }

    //endregion

    //region Getter

    public void removeFromParent() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public long getPlayerProgress() {
        // Current position as reported by PlayerView.
        return playerView.getCurrentPos();
    }

    /**
     * The list position given to playVideo, passed back in onPlayFinished.
     */
    public int getPosition() {
        return position;
    }

    //endregion

    //region Callback

    public void setOnPlayerViewListener(OnPlayerViewListener playerListener) {
        this.playerListener = playerListener;
    }

    public interface OnPlayerViewListener {
        void onPlayFinished(int position);
    }

    //endregion
}
