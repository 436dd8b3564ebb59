/*
 * Wraps a VodPlayerView as one video cell in a feed. startPlay records the list position and the
 * detail, shows the cover and the loading state, and asks the player for stream addresses. The
 * answer arrives in onVideoStreamLoaded or onVideoStreamFailed; a good answer leads to
 * setVideoPath, and onPrepared then calls start. start, pause, pauseOrStop, resumeAfterDialog and
 * stopPlayback share the manuallyPaused flag and the play button, while network, phone call and
 * mobile-data dialog callbacks pause or resume playback around the user's own pauses. The hosting
 * Context must be an Activity, because the constructor casts it directly.
 */
package tv.douyu.vod;

import air.tv.douyu.comics.R;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.player.MediaPlayerListener;
import com.evmeto.player.listener.PlayerViewSimpleGesture;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.orhanobut.logger.MasterLog;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VideoStreamBean;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.common.PlayerNetworkManager;
import tv.douyu.player.core.VodInfoListener;
import tv.douyu.player.core.VodPlayerView;
import tv.douyu.player.vod.hook.DYVodCount;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.vod.widget.LikeView;

public class VideoPlayerView extends FrameLayout implements View.OnClickListener, DYIMagicHandler {
    private static final String TAG = "VideoPlayerView";

    /**
     * Looping count handed to the player in initViews.
     */
    private static final int LOOPING_COUNT = 10;

    /**
     * Message code posted with a 1000 ms delay after each heart; handling it ends the window in
     * which single taps also add hearts.
     */
    private static final int MSG_CLEAR_DRAG = 1000;

    private VodPlayerView playerView;

    /**
     * Set by pause when it pauses a playing video and cleared by start; pauseOrStop restores its
     * earlier value so automatic pauses do not count. The network-change and call callbacks skip
     * their work while it is true.
     */
    private boolean manuallyPaused;

    private ImageView playButton;

    private LikeView likeView;

    private View loadingView;

    private ObjectAnimator loadingAnimator;

    private View errorView;

    private Button reloadButton;

    private VideoStreamBean streamBean;

    /**
     * Index handed in by startPlay and passed back to OnPlayerViewListener on completion and
     * praise, so the listener knows which list item this view is playing.
     */
    private int position;

    private VodDetailBean vodDetail;

    private OnPlayerViewListener playerViewListener;

    /**
     * True for 1000 ms after a double tap, renewed by each later tap in that window; while it is
     * set, single taps add hearts instead of toggling play.
     */
    private boolean isDragging = false;

    /**
     * Lets the swipe-up gesture open the author page only once; onActivityStart clears it when the
     * host activity starts again.
     */
    private boolean authorCenterOpened = false;

    private PlayerDialogManager.WifiDialogClickCallback wifiDialogCallback;

    private DYMagicHandler magicHandler;
    private PlayerNetworkManager networkManager;
    private PlayerDialogManager dialogManager;
    private DYVodCount vodCount;

    /**
     * The managers and the counter are created before inflation. initViews must run before
     * initPlayerListeners and initNetworkAndGestureListeners, because both of them register on
     * playerView.
     */
    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.color.fc_02);
        networkManager = new PlayerNetworkManager(getContext());
        dialogManager = new PlayerDialogManager((Activity) getContext());
        vodCount = new DYVodCount();
        vodCount.setPageName("page_home_video_index");
        inflate(context, R.layout.video_player_view, this);
        initViews();
        initPlayerListeners();
        initNetworkAndGestureListeners();
    }

    public VideoPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Looks up the child views, sizes the player to the full screen, and hands the player separate
     * loading, error and middle overlays that are inflated without a parent, so the player decides
     * where to attach them.
     */
    private void initViews() {
        playerView = (VodPlayerView) findViewById(R.id.player_view);
        playButton = (ImageView) findViewById(R.id.iv_play);
        likeView = (LikeView) findViewById(R.id.likeview);
        playButton.setOnClickListener(this);
        playerView.setOnClickListener(this);
        int windowWidth = DYWindowUtils.getScreenWidth((Activity) getContext());
        int windowHeight = DYWindowUtils.getScreenHeight((Activity) getContext());
        playerView.setWindowSize(windowWidth, windowHeight);
        playerView.setAspectRatio(0);
        playerView.setLoopingCount(LOOPING_COUNT);
        playerView.setVodCachePath(DYFileUtils.getVodCacheDir().getAbsolutePath());

        loadingView = inflate(getContext(), R.layout.vod_home_loading_view, null);
        playerView.setLoadingView(loadingView);

        errorView = inflate(getContext(), R.layout.vod_player_error_view, null);
        reloadButton = (Button) errorView.findViewById(R.id.btn_reload);
        playerView.setErrorView(errorView);
        reloadButton.setOnClickListener(this);

        View middleView = inflate(getContext(), R.layout.vod_middle_view, null);
        playerView.setMiddleView(middleView);
    }

    /**
     * Registers two listener sets: media player events drive the overlay state, and stream info
     * events turn a stream lookup into a video path.
     */
    private void initPlayerListeners() {
        playerView.setOnMediaPlayerListener(new MediaPlayerListener() {

            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Reports a count point and begins playback once the source is prepared; start can
                // still refuse and pause when its network checks fail, so preparation alone does
                // not mean playing.
                vodCount.reportPoint();
                start();
            }

            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                MasterLog.debug(TAG, "onCompletion ===== ");
                if (playerViewListener != null) {
                    playerViewListener.onCompletion2(position);
                }
            }

            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
                MasterLog.debug(TAG, "onBufferingUpdate percent = " + percent);
            }

            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                MasterLog.debug(TAG, "onSeekComplete=========");
            }

            @Override
            public void onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                MasterLog.debug(TAG, "onError() what:" + what + " ,extra:" + extra);
                // Info code 3 removes the loading, cover and middle overlays so the video frame
                // shows; 701 shows the loading view again and 702 hides it; 999970 reports another
                // count point. Any other code is only logged.
                if (what == 3) {
                    playerView.hideLoading();
                    playerView.setCoverVisible(false);
                    playerView.hideMiddleLayout();

                } else if (what == 701) {
                    showLoadingView();
                } else if (what == 702) {
                    playerView.hideLoading();
                } else if (what == 999970) {
                    vodCount.reportPoint();
                }
            }

            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {

            }

            @Override
            public void onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Any error swaps the loading overlay for the error overlay, whose reload button
                // leads back to reload.
                playerView.hideLoading();
                playerView.showError();
            }
        });

        playerView.setVodPlayerListener(new VodInfoListener() {
            @Override
            public void onVideoStreamLoaded(VideoStreamResp resp) {
                // The stream answer can arrive after the activity is finishing or destroyed; both
                // checks return early so no toast or player call runs for a closed screen.
                if (getContext() == null) {
                    return;
                }
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    if (activity.isDestroyed() || activity.isFinishing()) {
                        return;
                    }
                }
                if (resp != null) {
                    // The bean is kept so reload can reuse its address without a new request; a
                    // null bean only shows a toast and leaves the loading view in place.
                    streamBean = resp.getVideoStreamBean();
                    if (streamBean == null) {
                        ToastUtils.showRes(R.string.fail_to_get_video_url);
                    } else {
                        // The address chosen by getPlayUrl starts preparation, which ends in
                        // onPrepared.
                        playerView.setVideoPath(getPlayUrl(streamBean));
                        networkManager.checkFreeFlowState();
                    }
                } else {
                    ToastUtils.show((CharSequence) getResources().getString(R.string.fail_to_get_video_url));
                    showErrorView();
                }
            }

            @Override
            public void onVideoStreamFailed(String videoId, Throwable throwable) {
                // Clearing the kept bean makes the next reload request a fresh stream instead of
                // reusing the failed one.
                streamBean = null;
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

            @Override
            public String getFreeFlowFlag() {
                return PlayerNetworkManager.getFreeFlowFlag();
            }

            @Override
            public void onVideoInfoLoaded(VodDetailBean vodDetailBean) {

            }

            @Override
            public void onVideoInfoFailed(String videoId, Throwable throwable) {

            }

            @Override
            public int getStartPosition() {
                return 0;
            }
        });
    }

    private void initNetworkAndGestureListeners() {
        // Shared by every mobile-data dialog this view shows: continuing runs resumeAfterDialog,
        // stopping runs pauseOrStop, and the two free-flow actions do nothing here.
        wifiDialogCallback = new PlayerDialogManager.WifiDialogClickCallback() {
            @Override
            public void coContinuePlay() {
                resumeAfterDialog();
            }

            @Override
            public void coStopPlay() {
                pauseOrStop();
            }

            @Override
            public void coActivateFreeFlow() {
                // 不需要激活免流
            }

            @Override
            public void onReopenFreeFLow() {
                // 不需要重新打开免流进行播放
            }
        };

        // 添加网络状态监听器
        // 此处只对两个状态做了处理
        // 0: 继续播放
        // 1: 已开通免流则继续播放；否则视情况暂停并弹出流量提示框
        networkManager.setNetworkListener(new PlayerNetworkManager.OnPlayerNetworkListener() {
            @Override
            public void onNetworkChanged(int networkType) {
                // A user pause wins over every network change, so reconnecting never restarts a
                // video the user paused.
                if (manuallyPaused) {
                    return;
                }

                if (networkType == 0) {
                    resumeAfterDialog();
                } else if (networkType == 1) {
                    // Active free flow always resumes. Otherwise the dialog is shown only when the
                    // global flag or FreeFlowHandler.isWspxStatusThree() asks for it, and play resumes in every
                    // other case.
                    if (FreeFlowHandler.isFreeFlowActive()) {
                        resumeAfterDialog();
                    } else if (SoraApplication.getInstance().getGlobalVaries().isFlowSwitchOn() || FreeFlowHandler.isWspxStatusThree()) {
                        // 暂停播放，显示流量弹框
                        pauseOrStop();
                        dialogManager.showFreeFlowDialog(0, false, wifiDialogCallback);
                    } else {
                        resumeAfterDialog();
                    }
                }
            }

            @Override
            public void onFreeFlowStatusChanged2(boolean shouldRetry) {
                // Unlike onNetworkChanged this does not check manuallyPaused, so a true value can
                // restart a video the user paused.
                if (shouldRetry) {
                    resumeAfterDialog();
                } else {
                    pauseOrStop();
                    dialogManager.showFreeFlowDialog(0, false, wifiDialogCallback);
                }
            }

            @Override
            public void onNetworkExceeded() {
                // Shows the dialog with type 1 rather than 0; like onFreeFlowStatusChanged2 it
                // ignores manuallyPaused.
                pauseOrStop();
                dialogManager.showFreeFlowDialog(1, false, wifiDialogCallback);
            }
        });

        // A call start pauses the video and a call end resumes it, both skipped after a user
        // pause; because pauseOrStop keeps manuallyPaused false here, the resume at call end is
        // not blocked.
        networkManager.setCallListener(new PlayerNetworkManager.OnPlayerCallListener() {
            @Override
            public void onCallStart() {
                if (!manuallyPaused) {
                    pauseOrStop();
                }
            }

            @Override
            public void onCallEnd() {
                if (!manuallyPaused) {
                    resumeAfterDialog();
                }
            }
        });

        // 开启双击点赞的手势监听
        playerView.setGestureVisible(true);
        playerView.setOnPlayerGestureListener(new PlayerViewSimpleGesture() {
            @Override
            public boolean onSingleTap(int x, int y) {
                // Removing the pending message first makes each tap restart the 1000 ms window
                // instead of letting an earlier message end it. Example: a double tap at 0 ms and
                // a single tap at 800 ms clear the drag at 1800 ms, not 1000 ms.
                magicHandler.removeMessages(MSG_CLEAR_DRAG);
                // Inside the window a single tap counts as another like; outside it the tap
                // toggles play and sends a dot whose type is 2 for pause and 1 for resume. It does
                // nothing when the player is neither playing nor paused.
                if (isDragging) {
                    showPraiseHeart(x, y);
                    magicHandler.sendEmptyMessageDelayed(MSG_CLEAR_DRAG, 1000);
                } else if (playerView.isPlaying()) {
                    PointManager.getInstance().dot("click_list_video|3_1", DotUtil
                            .toJsonPairs(new String[]{"type", "2",
                                    "vid", vodDetail != null ? vodDetail.getPointId() : ""}));
                    pause();
                } else if (playerView.isPaused()) {
                    PointManager.getInstance().dot("click_list_video|3_1", DotUtil
                            .toJsonPairs(new String[]{"type", "1",
                                    "vid", vodDetail != null ? vodDetail.getPointId() : ""}));
                    start();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(int x, int y) {
                magicHandler.removeMessages(MSG_CLEAR_DRAG);
                // Opens the window in which later single taps also add hearts.
                isDragging = true;
                showPraiseHeart(x, y);
                magicHandler.sendEmptyMessageDelayed(MSG_CLEAR_DRAG, 1000);
                return true;
            }

            @Override
            public boolean seekBy(int vY) {
                // Only a vertical value below -20 counts, and the flag keeps later calls from
                // stopping playback and opening the page again until onActivityStart clears it.
                if (vY < -20 && !authorCenterOpened) {
                    authorCenterOpened = true;
                    stopPlayback();
                    PointManager.getInstance().dot("click_author|3_1", DotUtil
                            .toJsonPairs(new String[]{"c_type", "2"}));
                    VideoAuthorCenterActivity.show(getContext(), vodDetail.getAuthorUid());
                }
                return true;
            }
        });

        if (getContext() instanceof Activity) {
            // Delivers MSG_CLEAR_DRAG back through the listener below, which ends the heart window
            // by clearing isDragging; other message codes are ignored.
            magicHandler = DYMagicHandlerFactory.create((Activity) getContext(), this);
            magicHandler.setMessageListener(new DYMagicHandler.MessageListener() {
                @Override
                public void magicHandleMessage(Message message) {
                    switch (message.what) {
                        case MSG_CLEAR_DRAG: {
                            isDragging = false;
                            break;
                        }

                        default: {
                            break;
                        }
                    }
                }
            });
        }
    }


    /**
     * For the host to call when its activity starts again: it allows the swipe to the author page
     * again and asks the player to reuse its surface texture.
     */
    public void onActivityStart() {
        authorCenterOpened = false;
        playerView.reuseSurfaceTexture();
    }

    /**
     * Liking needs a logged-in user; without one, only the login dialog appears, tagged with this
     * class name and a praise tag, and no heart or onPraise callback happens.
     */
    private void showPraiseHeart(int x, int y) {
        if (!UserInfoManger.getInstance().isLogin()) {
            LoginDialogManager.getInstance().showLoginDialog((Activity) getContext(), this.getClass().getName(), "click_video_praise");
        } else {
            likeView.addHeartView(x, y);
            if (playerViewListener != null) {
                playerViewListener.onPraise(position);
            }
        }
    }

    /**
     * Network and call listening lasts only while the view is attached, since onDetachedFromWindow
     * stops it, so a detached cell gets no network callbacks.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 增加对网络的监听
        networkManager.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 移除对网络的监听
        networkManager.stop();
    }

    /**
     * The reload button retries loading; the play button sends a resume dot and either resumes a
     * player that is in playback state or reloads one that is not.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reload:
                reload();
                break;
            case R.id.iv_play:
                PointManager.getInstance().dot("click_list_video|3_1", DotUtil
                        .toJsonPairs(new String[]{"type", "1",
                                "vid", vodDetail != null ? vodDetail.getPointId() : ""}));
                if (playerView.isInPlaybackState()) {
                    start();
                } else {
                    reload();
                }
                break;
        }
    }

    /**
     * Plays only when the network allows it. With no connection it pauses and shows the error
     * view. Off Wi-Fi, with Config.isNetWork() false, no active free flow and the global flow
     * switch on, it shows the mobile-data dialog and pauses instead. Otherwise it plays, allows
     * pre-reading on pause again and clears manuallyPaused.
     */
    public void start() {
        if (!DYNetUtils.isNetworkAvailable()) {
            pause();
            ToastUtils.showRes(R.string.network_disconnect);
            showErrorView();
        } else if (!DYNetUtils.isWifi() && !Config.getInstance(SoraApplication.getInstance()).isNetWork()
                && !FreeFlowHandler.isFreeFlowActive() && SoraApplication.getInstance().getGlobalVaries().isFlowSwitchOn()) {
            // 弹出流量提示框并暂停
            dialogManager.showFreeFlowDialog(0, false, wifiDialogCallback);
            pauseOrStop();
        } else {
            playerView.start();
            playerView.setDisablePreReadOnPause(false);
            manuallyPaused = false;
            setPlayUI(true);
        }
    }

    /**
     * Pause used by the network, call and dialog paths: a player in playback state pauses with
     * pre-reading disabled, and any other state is stopped. manuallyPaused is saved and restored
     * around pause because pause sets it, and these pauses must not look like user pauses or the
     * auto-resume checks would skip.
     */
    private void pauseOrStop() {
        if (playerView.isInPlaybackState()) {
            playerView.setDisablePreReadOnPause(true);
            boolean wasManuallyPaused = manuallyPaused;
            pause();
            manuallyPaused = wasManuallyPaused;
        } else {
            stopPlayback();
        }

    }

    /**
     * Dismisses all dialogs first, then resumes a player in playback state through start, which
     * repeats the network checks, or reloads when there is no playback state.
     */
    private void resumeAfterDialog() {
        dialogManager.dismissAll();
        if (playerView.isInPlaybackState()) {
            start();
        } else {
            reload();
        }
    }

    /**
     * Pausing a playing video marks it as a user pause; any other state is stopped fully, which
     * also shows the cover and middle layout and clears the keep-screen-on flag.
     */
    public void pause() {
        if (playerView.isPlaying()) {
            manuallyPaused = true;
            playerView.pause();
            setPlayUI(false);
        } else {
            setPlayUI(false);
            stopPlayback();
        }
    }

    private void setPlayUI(boolean isPlaying) {
        if (isPlaying) {
            playButton.setVisibility(GONE);
        } else {
            playButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Must run before reload, which reads vodDetail; clearing streamBean makes a later reload
     * fetch stream data for this video instead of the previous one. Keep-screen-on is set here and
     * cleared in stopPlayback.
     */
    public void startPlay(int position, VodDetailBean vodDetail) {
        this.position = position;
        this.vodDetail = vodDetail;

        streamBean = null;
        playerView.loadCover(vodDetail.getVideoCover(), 0);
        playerView.setCoverVisible(true);
        showLoadingView();
        setPlayUI(true);
        vodCount.setVodDetail(vodDetail);
        playerView.setVodDetaiBean(vodDetail);
        // The answer arrives in the VodInfoListener callbacks onVideoStreamLoaded(stream) or onVideoStreamFailed(videoId, throwable).
        playerView.getVideoStream(vodDetail.getHashId());
        ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public boolean isInPlaybackState() {
        return playerView.isInPlaybackState();
    }

    /**
     * Reuses the kept stream address when there is one, otherwise requests the stream again
     * through the same callbacks as startPlay; the loading view shows and the play button hides in
     * both cases.
     */
    public void reload() {
        showLoadingView();
        setPlayUI(true);
        if (streamBean != null) {
            playerView.setVideoPath(getPlayUrl(streamBean));
        } else {
            playerView.getVideoStream(vodDetail.getHashId());
        }
    }

    /**
     * Returns the view to its idle look: player stopped, overlays hidden, middle layout and cover
     * shown, play button visible, and the screen allowed to turn off.
     */
    public void stopPlayback() {
        playerView.stopPlayback();
        playerView.hideLoading();
        playerView.hideError();
        playerView.showMiddleLayout();
        playerView.setCoverVisible(true);
        setPlayUI(false);
        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void showLoadingView() {
        playerView.hideError();
        playerView.showLoading();
        // Each call restarts the endless 1000 ms fade, from alpha 1 to 0, on the loading icon.
        if (loadingAnimator != null) {
            // Cancelling the old animator first keeps repeated calls from stacking several fades
            // on the same icon.
            loadingAnimator.cancel();
        }
        // This icon has the id iv_play inside the loading overlay; it is not the playButton field
        // of this view.
        ImageView playIcon = ButterKnife.findById(loadingView, R.id.iv_play);
        ObjectAnimator anim = ObjectAnimator.ofFloat(playIcon, View.ALPHA, 1, 0);
        anim.setDuration(1000);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
        loadingAnimator = anim;
    }

    public void showErrorView() {
        playerView.hideLoading();
        playerView.showError();
    }

    /**
     * Picks the first non-empty address in the order super, high, normal. Example: super empty and
     * high "h.m3u8" gives "h.m3u8". When all three are empty, the normal value is returned as it
     * is.
     */
    private String getPlayUrl(VideoStreamBean bean) {
        String url = bean.getSuperDefinition();
        if (TextUtils.isEmpty(url)) {
            url = bean.getHighDefinition();
            if (TextUtils.isEmpty(url)) {
                url = bean.getNormalDefinition();
            }
        }
        return url;
    }

    /**
     * Detaches the view from its parent, if it has one; playback is not stopped here.
     */
    public void removeSelf() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Current playback position read from the wrapped player.
     */
    public long getPlayerProgress() {
        return playerView.getCurrentPos();
    }

    public int getPosition() {
        return position;
    }

    public void setOnPlayerViewListener(OnPlayerViewListener listener) {
        this.playerViewListener = listener;
    }

    /**
     * Callbacks to the host list: onCompletion2 when the video finishes and onPraise after a
     * logged-in like, each with the position given to startPlay.
     */
    public interface OnPlayerViewListener {
        void onCompletion2(int position);

        void onPraise(int position);
    }
}
