/*
 * Drives the on-screen controls of a video-on-demand player layer. It inflates the controller
 * layout and binds the top, bottom and right panels, then reacts to player callbacks, layer
 * events, gestures and EventBus follow events. A handler loop on MSG_SHOW_PROGRESS refreshes the
 * progress bar, seek bar and time labels once a second. MSG_HIDE_CONTROLLER hides the panels three
 * seconds after they are shown, but only if playback is running. Shared flags such as
 * controllerShown, seeking, followed and showRightPanel tie these paths together. setVideoInfo
 * must supply the video detail before playback callbacks and clicks arrive, because the follow
 * query, resolution label, share, praise and collect handlers all read it.
 */
package tv.douyu.vod.mini.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import air.tv.douyu.comics.R;

import butterknife.ButterKnife;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYFullScreenUtils;
import com.evmeto.lib.utils.DYLibUtilsConfig;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.player.widget.GestureControlView;
import com.evmeto.player.widget.ProgressView;
import com.evmeto.player.widget.VodSeekBar;
import com.evmeto.sdk.share.model.DYShareType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.Config;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.event.LPGestureEvent;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.player.vod.DYVodPlayerLayerControl;
import tv.douyu.view.eventbus.VideoFollowEvent;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;
import tv.douyu.view.view.ShareVodWindow;
import tv.douyu.view.view.VodDanmuSettingsWindow;
import tv.douyu.vod.DYControllerUtil;
import tv.douyu.vod.VodStatusManager;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodGiftReadyEvent;
import tv.douyu.vod.event.VodResolutionEvent;
import tv.douyu.vod.event.VodShowIntegeralEvent;
import tv.douyu.vod.event.VodUpdateDanmuStateEvent;
import tv.douyu.vod.giftpanel.view.VodTaskGuideWindow;
import tv.douyu.vod.halfscreen.layer.VodHalfControllerLayer;
import tv.douyu.vod.manager.VodDotManager;
import tv.douyu.vod.manager.VodFollowShowTipManager;
import tv.douyu.vod.outlayer.DYMiniVodDanmuOutLayer;
import tv.douyu.vod.outlayer.DYVodGiftLayer;
import tv.douyu.vod.outlayer.DYVodResolutionLayer;
import tv.douyu.vod.outlayer.DYVodTaskPannelLayer;

/**
 * 点播控制层
 */
public class MiniVodControllerLayer extends DYVodAbsLayer
        implements ShareVodWindow.OnClickUrlListener, ShareVodWindow.OnShareListener, ShareVodWindow.OnYuBaShareListener {
    /**
     * Log tag for the MasterLog debug lines about starting and stopping the progress loop.
     */
    private static String TAG = MiniVodControllerLayer.class.getSimpleName();
    /**
     * Sentinel held by videoIndex until setVideoInfo supplies a real position.
     */
    private static final int INVALID_INDEX = -1;
    /**
     * Handler message whose delayed delivery auto-hides the panels. showController and the end of
     * a seek drag queue it again, and every button click removes it.
     */
    private static final int MSG_HIDE_CONTROLLER = 1;
    /**
     * Self-rescheduling message. Each delivery refreshes the progress display and queues the next
     * one a second later, unless a drag is in progress.
     */
    private static final int MSG_SHOW_PROGRESS = 2;
    /**
     * Hides the follow tip five seconds after it appears.
     */
    private static final int MSG_HIDE_FOLLOW_TIP = 3;
    /**
     * True while the user drags the seek bar. The progress loop stops rescheduling so the player
     * position does not pull the thumb back under the finger.
     */
    private boolean seeking;
    private VodStatusManager statusManager;
    /**
     * Position of the current video in its list. It drives the rank icons on the play button, is
     * passed to every report, and is set as the tag of each clicked view.
     */
    private int videoIndex = INVALID_INDEX;
    /**
     * 1 for vertical video and 2 for landscape, set in bindVideoInfo. It selects the share window
     * style and is passed to reports and to the danmu settings window.
     */
    private int screenType = 2;
    /**
     * Despite the name, updateProgress stores the duration here in whole seconds. The seek
     * listener relies on that and multiplies it by the per-mille progress to get milliseconds.
     */
    private long durationMs;
    private AudioManager audioManager;
    /**
     * Detail of the current video, set by setVideoInfo. Many handlers dereference it without a
     * null check, so it must be set before playback callbacks and clicks arrive.
     */
    private VodDetailBean videoDetail;

    /**
     * Lazy stub for the follow tip. It is inflated at most once, because followTipView keeps the
     * result and a ViewStub cannot be inflated twice.
     */
    private ViewStub followTipStub;
    private View followTipView;
    /**
     * Follow tip container, looked up after inflation; null until the tip first shows.
     */
    private View followLayout;
    /**
     * Delay in milliseconds between showing the panels and the auto-hide message.
     */
    private static final long HIDE_DELAY_MS = 3000;
    /**
     * Tracks intended visibility, not the current view state. hideController clears it before its
     * dismiss animations finish, and the animation end callbacks check it.
     */
    private boolean controllerShown = true;
    /**
     * When false, showController does not make the play-next button visible.
     */
    private boolean hasNextVideo = true;
    /**
     * bindVideoInfo clears this for one page code; while it is false the right panel is never
     * shown or animated.
     */
    private boolean showRightPanel = true;
    /**
     * Starts true so the follow tip stays off until a VideoFollowEvent for this author reports
     * false.
     */
    private boolean followed = true;

    /* bind view */
    private RelativeLayout topController;
    private LinearLayout topFunctionLayout;
    private FrameLayout durationLayout;
    private LinearLayout rightController;
    private ImageView guideImage;
    private ConstraintLayout bottomController;
    private ProgressView progressView;
    private GestureControlView gestureControlView;

    /* bind top controller view */
    private ImageView backButton;
    private ImageView praiseButton;
    private ImageView collectButton;
    private ImageView danmuMoreButton;
    private TextView resolutionText;
    private View taskButton;
    private TextView titleText;

    /* bind bottom controller view */
    private ImageView playButton;
    private ImageView playNextButton;
    private ImageView danmuButton;
    private TextView progressText;
    private VodSeekBar seekBar;
    private LinearLayout progressLayout;
    private TextView durationText;
    private TextView durationText2;
    private ImageView fullScreenButton;
    private TextView sendDanmuText;

    /* bind right controller view */
    private ImageView rewardButton;
    private ImageView shareButton;

    /**
     * Created on the first share and reused afterwards with updated detail.
     */
    private ShareVodWindow shareWindow;
    /**
     * Replaced by a new window each time the settings open; the back key closes only the latest
     * one.
     */
    private VodDanmuSettingsWindow danmuSettingsWindow;
    /**
     * Task guide popup; dismissed whenever the controller hides or the layer detaches.
     */
    private VodTaskGuideWindow taskGuideWindow;

    /**
     * Inflates the controller layout into this layer before initViews looks the views up, so
     * initViews must stay after the inflate call. The audio manager is kept so the music stream
     * can be muted during seek drags.
     */
    public MiniVodControllerLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layer_vod_land_controller, this, true);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        controllerShown = true;
        initViews();

    }

    @Override
    public void onCreate() {
        // The top padding adds the status bar height to 6dp. This keeps the top panel's buttons
        // below the status bar, which showController lets draw over the layout.
        int padding = DYDensityUtils.dip2px(6f);
        topController.setPadding(padding, DYStatusBarUtil.getStatusBarHeight(getContext()) + padding, padding, padding);
    }

    private void initViews() {
        gestureControlView = ButterKnife.findById(this, R.id.gesture_control_view);
        /* top controller */
        topController = ButterKnife.findById(this, R.id.top_controller);
        topFunctionLayout = ButterKnife.findById(this, R.id.top_function_layout);
        titleText = ButterKnife.findById(this, com.evmeto.bridge.R.id.tv_title);
        backButton = ButterKnife.findById(this, R.id.btn_back);
        praiseButton = ButterKnife.findById(this, R.id.btn_praise);
        collectButton = ButterKnife.findById(this, R.id.btn_collect);
        danmuMoreButton = ButterKnife.findById(this, R.id.btn_danmu_more);
        resolutionText = ButterKnife.findById(this, R.id.tv_resolution);
        taskButton = ButterKnife.findById(this, R.id.btn_task);

        /* bottom controller */
        bottomController = ButterKnife.findById(this, R.id.bottom_controller);
        progressView = ButterKnife.findById(this, R.id.vod_progress_view);
        danmuButton = ButterKnife.findById(this, R.id.btn_vod_danmu);
        progressText = ButterKnife.findById(this, com.evmeto.bridge.R.id.tv_progress);
        seekBar = ButterKnife.findById(this, R.id.seek_bar);
        durationText = ButterKnife.findById(this, com.evmeto.bridge.R.id.tv_duration);
        durationText2 = ButterKnife.findById(this, R.id.tv_duration2);
        fullScreenButton = ButterKnife.findById(this, R.id.btn_full_screen);
        durationLayout = ButterKnife.findById(this, R.id.layout_duration);
        progressLayout = ButterKnife.findById(this, R.id.progress_layout);
        sendDanmuText = ButterKnife.findById(this, R.id.tv_send_danmu);
        /* right controller */
        rightController = ButterKnife.findById(this, R.id.right_controller);
        rewardButton = ButterKnife.findById(this, R.id.btn_reward);
        shareButton = ButterKnife.findById(this, R.id.btn_share);
        playButton = ButterKnife.findById(this, R.id.btn_play);
        playNextButton = ButterKnife.findById(this, R.id.btn_play_next);

        // The task button is hidden unless the start config manager reports it enabled.
        // showTaskGuide checks this visibility before it shows the guide.
        taskButton.setVisibility(NewStartConfigInfoManager.getInstance().isEnabled() ? VISIBLE : GONE);

        followTipStub = ButterKnife.findById(this, R.id.vod_follow_tip);
        // Both bars use a 0..1000 range, so progress is per mille of the duration. updateProgress
        // and the seek listener assume that scale. The same three colors are applied to the thin
        // bar and to the seek bar.
        if (progressView != null) {
            progressView.setMax(1000);
            progressView.setProgressColor(Color.parseColor("#ff7700"), Color.parseColor("#99ffffff"),
                    Color.parseColor("#4dffffff"));
        }

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(mSeekListener);
            seekBar.setMax(1000);
            seekBar.setProgressColor(Color.parseColor("#ff7700"), Color.parseColor("#99ffffff"),
                    Color.parseColor("#4dffffff"));
            seekBar.setThumb((BitmapDrawable) getResources().getDrawable(R.drawable.icon_vod_seekbar_thumb));
            seekBar.setThumbOffset(0);
        }

        // Syncs the danmu button with the stored switch before the first video is bound.
        refreshDanmuState();

        // All buttons share clickListener, which dispatches on the view id.
        playButton.setOnClickListener(clickListener);
        playNextButton.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);
        danmuButton.setOnClickListener(clickListener);
        fullScreenButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        praiseButton.setOnClickListener(clickListener);
        collectButton.setOnClickListener(clickListener);
        rewardButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        danmuMoreButton.setOnClickListener(clickListener);
        resolutionText.setOnClickListener(clickListener);
        taskButton.setOnClickListener(clickListener);
        // The send-danmu entry is kept hidden in this layer.
        sendDanmuText.setVisibility(GONE);

        // Re-anchors the progress row between the danmu button and the full-screen button,
        // vertically aligned with the danmu button. -1 is the unset value for ConstraintLayout
        // constraints, so the left-to-left, right-to-right and bottom-to-top anchors are cleared
        // and only the new ones apply.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) progressLayout
                .getLayoutParams();
        layoutParams.leftToRight = R.id.btn_vod_danmu;
        layoutParams.rightToLeft = R.id.btn_full_screen;
        layoutParams.bottomToBottom = R.id.btn_vod_danmu;
        layoutParams.topToTop = R.id.btn_vod_danmu;
        layoutParams.leftToLeft = -1;
        layoutParams.rightToRight = -1;
        layoutParams.bottomToTop = -1;
        layoutParams.leftMargin = DYDensityUtils.dip2px(5.0F);
        layoutParams.rightMargin = DYDensityUtils.dip2px(5.0F);
    }

    /**
     * Reads the stored video danmu switch into the button's selected state. The danmu click
     * handler writes the toggled value back to the same Config.
     */
    private void refreshDanmuState() {
        boolean danmuState = Config.getInstance(getContext()).isVideoDanmuSwitch();
        danmuButton.setSelected(danmuState);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the progress loop if playback is already running when the layer reattaches,
        // because detaching cleared all handler messages.
        if (getPlayer().isPlaying()) {
            getLayerHandler().sendEmptyMessage(MSG_SHOW_PROGRESS);
        }
        // Registration lets onEventMainThread receive VideoFollowEvent. It is balanced by the
        // unregister call in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears every pending message, including the progress loop, auto-hide and follow tip
        // hide, so none of them fire against a detached view.
        getLayerHandler().removeCallbacksAndMessages(null);
        dismissGiftGuide();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends action code 101 to the player first. 400 ms later it opens the login dialog with the
     * activity class name and the source tag s, for example click_video_praise.
     */
    private void showLoginDialog(final String s) {
        sendPlayerEvent(new VodActionEvent(101));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginDialogManager.getInstance().showLoginDialog(getPlayer().getActivity(), getPlayer().getActivity().getClass().getName(), s);
            }
        }, 400l);
    }

    @Override
    public void onVideoPrepared() {
        // Starts the progress loop, shows the layer with its panels hidden and no animation, and
        // then queries whether the author is followed.
        MasterLog.debug(TAG, "onVideoPrepared()-sendEmptyMessage(SHOW_PROGRESS)");
        getLayerHandler().sendEmptyMessage(MSG_SHOW_PROGRESS);
        setVisibility(VISIBLE);
        hideController(false);
        getFollowStatus();
    }

    /**
     * Creates the status manager on first use with the player activity. videoDetail must already
     * be set, otherwise reading the author uid throws.
     */
    private void getFollowStatus() {
        if (statusManager == null) {
            statusManager = new VodStatusManager(getPlayer().getActivity(), null);
        }
        statusManager.queryFollowStatus(videoDetail.getAuthorUid(), null, VodHalfControllerLayer.class.getName());
    }

    @Override
    public void onStartPlay() {
        // Zeroes the thin progress bar and hides the layer until onVideoPrepared or a player
        // status event shows it again.
        progressView.setProgress(0);
        progressView.setSecondaryProgress(0);
        setVisibility(GONE);
    }

    @Override
    public void onGetVideoStream(VideoStreamResp response) {
        super.onGetVideoStream(response);
        // Vertical videos never show the resolution label; landscape ones show the player's
        // current resolution.
        if (videoDetail.isVertical()) {
            resolutionText.setVisibility(GONE);
        } else {
            resolutionText.setVisibility(VISIBLE);
            updateResolutionText(getPlayer().getCurrentResolution());
        }
    }

    @Override
    public void onStopPlay() {
        // reset clears handler messages and restores the idle panel layout.
        reset();
    }

    @Override
    public void onCompletion() {
        // On completion the panels are hidden without animation.
        hideController(false);
    }

    @Override
    public void onLoadFailed() {
        // A load failure uses the same buffering state as the loading status event: the layer is
        // hidden and the progress loop stops.
        showLoadingState();
    }

    @Override
    public void onResume() {
        // On resume the layer is shown and the progress loop restarted. Paused playback keeps the
        // panels visible; running playback hides them.
        super.onResume();
        MasterLog.debug(TAG, "onResume()-sendEmptyMessage(SHOW_PROGRESS)");
        setVisibility(VISIBLE);
        getLayerHandler().sendEmptyMessage(MSG_SHOW_PROGRESS);
        if (getPlayer().isPlaying()) {
            hideController(false);
        } else {
            showController(false);
        }
    }

    @Override
    public void onLeave() {
        // Leaving hides the layer and stops only the progress loop; other pending messages remain
        // queued.
        super.onLeave();
        setVisibility(GONE);
        MasterLog.debug(TAG, "onLeave() removeMessages(SHOW_PROGRESS)");
        getLayerHandler().removeMessages(MSG_SHOW_PROGRESS);
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
    }

    @Override
    public void setVideoInfo(VodDetailBean detail, int index) {
        // videoDetail is assigned before bindVideoInfo because bindVideoInfo reads the field, not
        // only its parameter, when it sets screenType.
        super.setVideoInfo(detail, index);
        videoIndex = index;
        videoDetail = detail;
        bindVideoInfo(index, detail);
    }

    private void bindVideoInfo(int index, VodDetailBean detail) {
        // A null detail returns early and leaves the previous video's labels in place.
        if (detail == null) {
            return;
        }
        titleText.setText(detail.getDisplayTitleContent());
        setPlayingBtnBg(index);
        refreshDanmuState();
        // The total duration label comes from the detail's duration text parsed as a long, before
        // the player reports its own duration.
        long durationMs = DYNumberUtils.toLong(detail.getVideoDuration());
        durationText2.setText(DYControllerUtil.formatTime(durationMs));
        DYWindowUtils.getScreenHeight();
        DYWindowUtils.getScreenWidth();
        if (detail.isVertical()) {
            resolutionText.setVisibility(GONE);
        } else {
            resolutionText.setVisibility(VISIBLE);
        }
        praiseButton.setSelected(detail.getVodPraiseStatus());
        collectButton.setSelected(detail.isCollected());
        // screenType follows orientation: 1 for vertical, 2 for landscape.
        if (videoDetail.isVertical()) {
            screenType = 1;
        } else {
            screenType = 2;
        }
        // The right panel is suppressed when the page code is page_unfollow_video.
        showRightPanel = !TextUtils.equals(getPlayer().getPageCode(), "page_unfollow_video");
    }

    /**
     * True only for positions 0, 1 and 2, the three that have rank icons in setPlayingBtnBg.
     */
    public boolean isShowRank(int index) {
        return index == 0 || index == 1 || index == 2;
    }

    public void showController(boolean animation) {
        // Each show restarts the three-second auto-hide. layerHandleMessage hides the panels only
        // if the player is playing at that moment.
        controllerShown = true;
        getLayerHandler().removeMessages(MSG_HIDE_CONTROLLER);
        getLayerHandler().sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
        /**
         * 暴力的显示StatusBar
         * SYSTEM_UI_FLAG_LAYOUT_STABLE
         * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
         */
        getPlayer().getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Margins are recomputed on every show so the panels clear the navigation bar for the
        // current orientation.
        setControllerLayerMargin();
        refreshDanmuState();
        // The thin progress view shows only while the panels are hidden; while they are visible,
        // the seek bar in the bottom panel takes its place.
        progressView.setVisibility(GONE);
        if (followLayout != null && followLayout.getVisibility() == VISIBLE) {
            followLayout.setVisibility(GONE);
        }

        // Sets the pause icon if the player is playing, otherwise the play or rank icon.
        setPlayUI(getPlayer().isPlaying());
        playButton.setVisibility(VISIBLE);
        // Show animations run only for panels that are not yet visible, so showing twice does not
        // replay them.
        if (animation) {
            if (topController.getVisibility() != VISIBLE) {
                Animation topShowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_show);
                topController.startAnimation(topShowAnimation);
            }
            if (bottomController.getVisibility() != VISIBLE) {
                Animation bottomShowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_show);
                bottomController.startAnimation(bottomShowAnimation);
            }
            if (showRightPanel && rightController.getVisibility() != VISIBLE) {
                Animation leftShowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_show);
                rightController.startAnimation(leftShowAnimation);
            }
        }
        topController.setVisibility(VISIBLE);
        bottomController.setVisibility(VISIBLE);
        // This line only ever makes the play-next button visible. hideController and
        // showLoadingState are the places that set it INVISIBLE.
        if (hasNextVideo) {
            playNextButton.setVisibility(VISIBLE);
        }
        if (showRightPanel) {
            rightController.setVisibility(VISIBLE);
        }
        // The idle duration layout is hidden while the panels are shown.
        durationLayout.setVisibility(GONE);
        // May pop the task guide, anchored to the task button.
        showTaskGuide();
    }

    private void hideController(boolean animation) {
        /**
         * 暴力的隐藏StatusBar
         * SYSTEM_UI_FLAG_LAYOUT_STABLE
         * SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
         * SYSTEM_UI_FLAG_HIDE_NAVIGATION
         * SYSTEM_UI_FLAG_FULLSCREEN
         * SYSTEM_UI_FLAG_IMMERSIVE_STICKY
         * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //显示StatusBar，但是图标颜色不能改变
         */
        getPlayer().getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN             //显示StatusBar，但是图标颜色不能改变
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN               //隐藏UI
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); //防止StatusBar展开
        // The task guide is dismissed first so it does not hang over hidden panels.
        dismissGiftGuide();
        // The flag flips immediately. With animation, the panels stay visible until each dismiss
        // animation ends and sets GONE, unless the controller was shown again by then.
        controllerShown = false;
        // INVISIBLE rather than GONE keeps the layout space of the play buttons.
        playButton.setVisibility(INVISIBLE);
        playNextButton.setVisibility(INVISIBLE);
        progressView.setVisibility(VISIBLE);
        // With animation, only the panels that are currently visible get a dismiss animation.
        // Without it, all three panels are set GONE at once.
        if (animation) {
            if (topController.getVisibility() == VISIBLE) {
                Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_dismiss);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!controllerShown) {
                            topController.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                topController.startAnimation(hideAnimation);
            }
            if (bottomController.getVisibility() == VISIBLE) {
                Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dismiss);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!controllerShown) {
                            bottomController.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                bottomController.startAnimation(hideAnimation);
            }
            // The right panel animates only when showRightPanel is set; when that flag is cleared,
            // the panel was never shown.
            if (showRightPanel && rightController.getVisibility() == VISIBLE) {
                Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_dismiss);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!controllerShown) {
                            rightController.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                rightController.startAnimation(hideAnimation);
            }
        } else {
            topController.setVisibility(GONE);
            bottomController.setVisibility(GONE);
            rightController.setVisibility(GONE);
        }
    }

    @Override
    public void layerHandleMessage(Message msg) {
        super.layerHandleMessage(msg);
        switch (msg.what) {
            // Auto-hide is skipped while paused, so a paused video keeps its controls until they
            // are toggled or playback resumes.
            case MSG_HIDE_CONTROLLER:
                if (getPlayer().isPlaying()) {
                    hideController(true);
                }
                break;
            case MSG_SHOW_PROGRESS:
                // While dragging, the loop ends here without requeueing. onStopTrackingTouch
                // starts it again one second later.
                if (!seeking) {
                    updateProgress();
                    Message message = getLayerHandler().obtainMessage(MSG_SHOW_PROGRESS);
                    getLayerHandler().sendMessageDelayed(message, 1000);
                }
                break;
            case MSG_HIDE_FOLLOW_TIP:
                // Hides the follow tip only if it is still showing; clicking the tip cancels this
                // message.
                if (followLayout != null && followLayout.getVisibility() == VISIBLE) {
                    followLayout.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Converts the player position and duration to whole seconds, clamps the position to the
     * duration, and maps it to the 0..1000 bar scale. Example: 30 s of 120 s gives 30 * 1000 / 120
     * = 250 for both bars.
     */
    private void updateProgress() {
        if (getPlayer() == null) {
            return;
        }
        int position = (int) DYControllerUtil.toSeconds(getPlayer().getCurrentPos());
        int durationSec = (int) DYControllerUtil.toSeconds(getPlayer().getDuration());
        if (position > durationSec) {
            position = durationSec;
        }
        int progress = 0;
        // With a zero duration, the primary progress of both bars is left untouched.
        if (durationSec > 0) {
            progress = (int) (position * 1000 * 1.0 / durationSec);
            progressView.setProgress(progress, durationSec);
            seekBar.setProgress(progress, durationSec);
        }
        // The buffered amount is scaled the same way for the secondary progress: 60 s buffered of
        // 120 s gives 500.
        int playableProgress = (int) (DYControllerUtil.toSeconds(getPlayer().getPlayableDuration()) * 1.0 / durationSec
                * 1000.0);
        progressView.setSecondaryProgress(playableProgress);
        seekBar.setSecondaryProgress(playableProgress);

        // Stored in seconds for the seek listener's time preview and seek target.
        durationMs = durationSec;

        // Both labels pass whole seconds to formatTime.
        progressText.setText(DYControllerUtil.formatTime(position));
        durationText.setText(DYControllerUtil.formatTime(durationMs));

        if (getPlayer().isPlaybackCompleted()) {
            getLayerHandler().removeMessages(MSG_SHOW_PROGRESS);
        }
        // Checked on every tick with the same whole-second position and duration.
        showFollowTipIfNeeded(position, durationSec);
    }

    /**
     * Shows the follow tip only at the exact second that VodFollowShowTipManager returns for this
     * duration. It also requires a visible layer, hidden panels, a logged-in user, known detail
     * and an author who is not followed.
     */
    private void showFollowTipIfNeeded(int position, int durationSec) {
        if (VodFollowShowTipManager.getShowTime(durationSec) == position && getVisibility() == VISIBLE && !controllerShown &&
                UserInfoManger.getInstance().isLogin() && videoDetail != null && !followed) {
            // Inflates only once; later calls reuse the inflated view.
            if (followTipView == null) {
                followTipView = followTipStub.inflate();
            }
            // After inflation, the container is found by searching the whole layer.
            followLayout = findViewById(R.id.follow_layout);
            if (followLayout != null) {
                SimpleDraweeView avatarIv = (SimpleDraweeView) followLayout.findViewById(R.id.follow_iv_avatar);
                avatarIv.setImageURI(videoDetail.getOwnerAvatar());
                followLayout.setVisibility(View.VISIBLE);
                followLayout.setOnClickListener(clickListener);
                // Queues the automatic hide five seconds after the tip appears.
                getLayerHandler().sendEmptyMessageDelayed(MSG_HIDE_FOLLOW_TIP, 5 * 1000);
                reportFollowTipShown();
            }
        }
    }

    /**
     * Delivered on the main thread by EventBus. Only events for the current video's author update
     * followed, which gates the follow tip.
     */
    public void onEventMainThread(VideoFollowEvent event) {
        if (videoDetail != null && TextUtils.equals(event.getAuthorUid(), videoDetail.getAuthorUid())) {
            followed = event.isFollowed();
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof DYPlayerStatusEvent) {
            DYPlayerStatusEvent psEvent = (DYPlayerStatusEvent) event;
            if (psEvent.status == 6102) {
                setPlayUI(true);
            } else if (psEvent.status == 6101) {
                setPlayUI(false);
            } else if (psEvent.status == 6201) {
                showLoadingState();
            } else if (psEvent.status == 6203) {
                setVisibility(VISIBLE);
                getLayerHandler().sendEmptyMessage(MSG_SHOW_PROGRESS);
            } else if (psEvent.status == 6202) {
                setVisibility(VISIBLE);
                getLayerHandler().sendEmptyMessage(MSG_SHOW_PROGRESS);
            }
        } else if (event instanceof VodGiftReadyEvent) {
            // The reward button stays hidden after reset until this event arrives.
            rewardButton.setVisibility(VISIBLE);
        } else if (event instanceof VodResolutionEvent) {
            // State 3 shows the pending resolution's label while a switch is under way. State 4
            // gives the label a background when the last resolution value is above 1, and removes
            // it otherwise.
            VodResolutionEvent streamEvent = ((VodResolutionEvent) event);
            int state = streamEvent.getResolution();
            if (state == 3) {
                // 切清晰度时改变清晰度显示
                updateResolutionText(streamEvent.getPendingResolution());
            } else if (state == 4) {
                if (streamEvent.getLastResolution() > 1) {
                    resolutionText.setBackgroundResource(R.drawable.shape_vod_resolution_bg);
                } else {
                    resolutionText.setBackgroundResource(0);
                }
            }
        } else if (event instanceof VodUpdateDanmuStateEvent) {
            refreshDanmuState();
        } else if (event instanceof LPGestureEvent) {
            LPGestureEvent gestureEvent = (LPGestureEvent) event;
            int gestureType = gestureEvent.getType();
            // Type 0 refreshes the gesture view with duration and position, and 2 toggles the
            // panels with animation. Types 4 and 5 show the brightness and volume overlays, 6
            // previews a progress value, and 7 performs a seek. Other types are ignored.
            switch (gestureType) {
                case 0: {
                    gestureControlView.updateVideoState(getPlayer().getDuration() , getPlayer().getCurrentPos());
                }
                break;
                case 2:
                    if (controllerShown) {
                        hideController(true);
                    } else {
                        showController(true);
                    }
                    break;
                case 4:
                    gestureControlView.showBrightnessControl(gestureEvent.getValue());
                    break;
                case 5:
                    gestureControlView.showVolumeControl(gestureEvent.getValue());
                    break;
                case 6:
                    gestureControlView.updateVideoProgress(gestureEvent.getValue());
                    break;
                case 7:
                    seekBy(gestureEvent.getValue());
                    break;
            }
        }
    }

    /**
     * @param s 左右滑动手指，seek播放进度
     */
    private void seekBy(int s) {
        long currentPosition = getPlayer().getCurrentPos();
        long totalDuration = getPlayer().getDuration();
        long position = currentPosition + s;
        if (position > totalDuration) {
            position = totalDuration;
            s = (int) (totalDuration - currentPosition);
        }
        if (position < 0) {
            s = (int) (0 - currentPosition);
            position = 0;
        }

        // The final target is the current position plus s times 1000, so s is taken as seconds. A
        // target under one second snaps to 0, and a target past the duration clamps to it.
        // Example: at 5000 ms, s = -3 gives 2000 and s = -5 gives 0.
        long seekPosition = currentPosition + s * 1000;
        seekPosition = seekPosition < 1000 ? 0 : seekPosition;
        seekPosition = seekPosition > getPlayer().getDuration() ? getPlayer().getDuration() : seekPosition;
        getPlayer().seekTo(seekPosition);
    }

    /**
     * Read only by showController.
     */
    public void setHasNextVideo(boolean hasNextVideo) {
        this.hasNextVideo = hasNextVideo;
    }

    public void reset() {
        // Drops all pending messages, including the progress loop and auto-hide. It then returns
        // the layer to its idle look: top panel and duration shown, bottom and right panels
        // hidden, reward button hidden until a VodGiftReadyEvent, resolution label hidden until a
        // stream arrives.
        getLayerHandler().removeCallbacksAndMessages(null);
        progressView.setProgress(0);
        progressView.setSecondaryProgress(0);
        progressView.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        setPlayingBtnBg(videoIndex);
        resolutionText.setVisibility(GONE);
        bottomController.setVisibility(GONE);
        topController.setVisibility(VISIBLE);
        rightController.setVisibility(GONE);
        durationLayout.setVisibility(VISIBLE);
        rewardButton.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    /**
     * 显示缓冲状态
     */
    private void showLoadingState() {
        // Hides the whole layer and stops the progress loop. Status events 6202 or 6203,
        // onVideoPrepared or onResume bring both back.
        playButton.setVisibility(INVISIBLE);
        playNextButton.setVisibility(INVISIBLE);
        getLayerHandler().removeMessages(MSG_SHOW_PROGRESS);
        progressView.setProgress(0);
        progressView.setVisibility(VISIBLE);
        bottomController.setVisibility(GONE);
        setVisibility(GONE);
    }

    protected SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Cancels the progress loop and the auto-hide for the length of the drag, and mutes
            // the music stream so scrubbing is silent.
            seeking = true;
            MasterLog.debug(TAG, "onStartTrackingTouch()-removeMessages(SHOW_PROGRESS)");
            getLayerHandler().removeMessages(MSG_SHOW_PROGRESS);
            getLayerHandler().removeMessages(MSG_HIDE_CONTROLLER);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            // durationMs holds seconds, so targetMs is in seconds too, matching formatTime
            // elsewhere: 120 s at progress 250 gives 30.
            long targetMs = durationMs * progress / 1000L;
            seekBar.updateProgressView(progress);
            String time = DYControllerUtil.formatTime(targetMs);
            if (progressText != null) {
                progressText.setText(time);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // durationMs in seconds times the per-mille progress gives milliseconds: 120 s at
            // progress 250 seeks to 30000.
            getPlayer().seekTo(durationMs * bar.getProgress());
            MasterLog.debug(TAG, "onStopTrackingTouch()-removeMessages(SHOW_PROGRESS)");
            // Clears any queued tick before queuing a new one, so only one progress loop resumes.
            getLayerHandler().removeMessages(MSG_SHOW_PROGRESS);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            seeking = false;
            // Restarts progress updates after a second and re-arms the auto-hide.
            getLayerHandler().sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);
            getLayerHandler().sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
        }
    };

    /**
     * 更新清晰度显示
     */
    private void updateResolutionText(int streamType) {
        // Maps stream types 3, 2 and 1 to three string resources. Any other value hides the label
        // instead of changing its text.
        if (streamType == 3) {
            resolutionText.setText(R.string.resolution_original);
        } else if (streamType == 2) {
            resolutionText.setText(R.string.resolution_super);
        } else if (streamType == 1) {
            resolutionText.setText(R.string.resolution_high);
        } else {
            resolutionText.setVisibility(GONE);
        }
    }

    /**
     * 控制层边距适配导航栏和【全面屏】
     */
    public void setControllerLayerMargin() {
        // For vertical video, the bottom panel is offset by the navigation bar height. For
        // landscape, all three panels get a right margin of the navigation bar width. On one
        // device model in full-screen mode, the system dimension is read by name instead. With no
        // detail, the margins are left unchanged.
        int right = 0;
        int bottom = 0;
        if (videoDetail != null) {
            if (videoDetail.isVertical()) {
                bottom = DYWindowUtils.getNavigationBarHeight(getPlayer().getActivity());
                if (DYFullScreenUtils.isFullScreen(getContext()) && DYDeviceUtils.getDeviceModel().equals("vivo-X21A")) {
                    bottom = DYWindowUtils.getInternalDimension(getContext(), "navigation_bar_height");
                }
            } else {
                right = DYWindowUtils.getNavigationBarWidth(getPlayer().getActivity());
                if (DYFullScreenUtils.isFullScreen(getContext()) && DYDeviceUtils.getDeviceModel().equals("vivo-X21A")) {
                    right = DYWindowUtils.getInternalDimension(getContext(), "navigation_bar_height_landscape");
                }
            }

            // These casts assume each panel's parent is a RelativeLayout. The right margin is
            // rewritten every time, so for vertical video it resets to 0.
            ViewGroup.LayoutParams rightControllerLayoutParams = rightController.getLayoutParams();
            RelativeLayout.LayoutParams rightParam = (RelativeLayout.LayoutParams) rightControllerLayoutParams;
            rightParam.rightMargin = right;
            rightController.setLayoutParams(rightParam);

            ViewGroup.LayoutParams topControllerLayoutParams = topController.getLayoutParams();
            RelativeLayout.LayoutParams topParam = (RelativeLayout.LayoutParams) topControllerLayoutParams;
            topParam.rightMargin = right;
            topController.setLayoutParams(topParam);

            ViewGroup.LayoutParams bottomControllerLayoutParams = bottomController.getLayoutParams();
            RelativeLayout.LayoutParams bottomParam = (RelativeLayout.LayoutParams) bottomControllerLayoutParams;
            bottomParam.rightMargin = right;
            bottomParam.bottomMargin = bottom;
            bottomController.setLayoutParams(bottomParam);
        }
    }

    /**
     * Looks up a dimen resource of the android package by name through the app context. Returns
     * its pixel size, or 0 when no such resource exists.
     */
    public static int getSystemProperty(String name) {
        int statusBarHeight = 0;
        int resourceId = DYLibUtilsConfig.getAppContext().getResources().getIdentifier(name, "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = DYLibUtilsConfig.getAppContext().getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    private void setPlayUI(boolean isPlaying) {
        // Playing shows the pause icon and hides the duration layout. Paused restores the play or
        // rank icon for the current index.
        if (isPlaying) {
            playButton.setImageResource(R.drawable.dy_big_pause);
            durationLayout.setVisibility(GONE);
        } else {
            setPlayingBtnBg(videoIndex);
        }
    }

    private void setPlayingBtnBg(int position) {
        // On the page code page_vranklist, positions 0 to 2 get their rank icon instead of the
        // play icon. Every other case gets the plain play icon.
        if (TextUtils.equals(getPlayer().getPageCode(), "page_vranklist")
                && isShowRank(position)) {
            if (position == 0) {
                playButton.setImageResource(R.drawable.ic_video_rank1);
            } else if (position == 1) {
                playButton.setImageResource(R.drawable.ic_video_rank2);
            } else if (position == 2) {
                playButton.setImageResource(R.drawable.ic_video_rank3);
            }
        } else {
            playButton.setImageResource(R.drawable.dy_big_player);
        }
    }

    private void showShareWindow(VodDetailBean detail) {
        // The null check uses the parameter, while the window is built from the videoDetail field.
        // The context is cast to Activity for the window.
        if (detail == null) {
            return;
        }
        if (shareWindow == null) {
            shareWindow = new ShareVodWindow((Activity) this.getContext(), videoDetail);
            shareWindow.setShareListener((ShareVodWindow.OnShareListener) this);
            shareWindow.setOnYuBaShareListener((ShareVodWindow.OnYuBaShareListener) this);
            shareWindow.setOnClickUrlListener((ShareVodWindow.OnClickUrlListener) this);
        } else {
            shareWindow.updateVodDetail(videoDetail);
        }

        // Landscape (screenType 2) uses showAlternate; vertical uses show.
        if (screenType == 2) {
            shareWindow.showAlternate();
        } else {
            shareWindow.show();
        }
    }

    @Override
    public void onStartShare(DYShareType type) {
        VodDotManager.sendVideoShareDot(getPlayer().getPageCode(), "click_video_share_toshare", type, videoIndex, videoDetail);
    }

    @Override
    public void onShareSucceed(DYShareType type) {
        VodDotManager.showVideoShareSuccess(getPlayer().getPageCode(), type, videoDetail);
    }

    @Override
    public void onShareFailed(DYShareType type, String message) {
        VodDotManager.showVideoShareFail(getPlayer().getPageCode(), type, videoDetail);
    }

    @Override
    public void onStartShare() {
        VodDotManager.sendVideoShareDot(getPlayer().getPageCode(), "click_video_share_toshare", DYShareType.DY_YUBA, videoIndex,
                videoDetail);
    }

    @Override
    public void onShareSucceed() {
        VodDotManager.showVideoShareSuccess(getPlayer().getPageCode(), DYShareType.DY_YUBA, videoDetail);

    }

    @Override
    public void onShareFailed() {
        VodDotManager.showVideoShareFail(getPlayer().getPageCode(), DYShareType.DY_YUBA, videoDetail);

    }

    private void showDanmuSettings() {
        // Builds a new settings window on every call, anchored to the player view and given the
        // screen type and page code.
        VodDotManager.clickVideoMsgSetting(getPlayer().getPageCode(), screenType);
        danmuSettingsWindow = new VodDanmuSettingsWindow(getContext(), getPlayer().playerView);
        danmuSettingsWindow.setSType(screenType);
        danmuSettingsWindow.setPageCode(getPlayer().getPageCode());
        danmuSettingsWindow.show();
    }

    public boolean isDanmuSettingsShowing() {
        // True only while the most recently created settings window is open.
        return danmuSettingsWindow != null && danmuSettingsWindow.isShowing();
    }

    public void hideDanmuSettings() {
        if (danmuSettingsWindow != null) {
            danmuSettingsWindow.dismiss();
        }
    }

    private void updateCollectState(boolean selected) {
        // Moves the cached collect count one step in the direction of selected, stores it back as
        // a string and syncs the button. Then it posts a VideoPraiseAndCollectEvent with type code
        // 2 and the new count. Example: "12" with selected true becomes "13", and with false
        // becomes "11".
        long count = DYNumberUtils.toLong(videoDetail.getCollectNum());
        count = selected ? count + 1 : count - 1;
        videoDetail.setCollectNum(String.valueOf(count));
        videoDetail.setCollect(selected);
        collectButton.setSelected(selected);
        VideoPraiseAndCollectEvent event = new VideoPraiseAndCollectEvent(2);
        event.setState(selected);
        event.setHashId(videoDetail.getHashId());
        event.setCount(DYNumberUtils.toInt(videoDetail.getCollectNum()));
        EventBus.getDefault().post(event);
    }

    private void updatePraiseState(boolean selected) {
        // Same as updateCollectState for the praise count and state, posted with type code 1.
        long count = DYNumberUtils.toLong(videoDetail.getPraiseNum());
        count = selected ? count + 1 : count - 1;
        videoDetail.setPraiseNum(String.valueOf(count));
        videoDetail.setPraise(selected);
        praiseButton.setSelected(selected);
        VideoPraiseAndCollectEvent event = new VideoPraiseAndCollectEvent(1);
        event.setState(selected);
        event.setHashId(videoDetail.getHashId());
        event.setCount(DYNumberUtils.toInt(videoDetail.getPraiseNum()));
        EventBus.getDefault().post(event);
    }

    @Override
    public boolean onBackPressed() {
        // An open danmu settings window consumes the back press; otherwise the base layer decides.
        boolean backPressedHandled;
        if (isDanmuSettingsShowing()) {
            hideDanmuSettings();
            backPressedHandled = true;
        } else {
            backPressedHandled = super.onBackPressed();
        }
        return backPressedHandled;
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every click cancels the pending auto-hide without re-arming it, and tags the clicked
            // view with videoIndex before dispatching on its id.
            getLayerHandler().removeMessages(MSG_HIDE_CONTROLLER);
            v.setTag(videoIndex);
            switch (v.getId()) {
                case R.id.btn_play:
                    // Pauses if playing, or starts if the player is in a playback state. Otherwise
                    // it asks the player to begin with action code 102. Each branch reports
                    // whether playback was requested.
                    if (getPlayer().isPlaying()) {
                        getPlayer().pause();
                        reportPlayState(false);
                    } else {
                        if (getPlayer().isInPlaybackState()) {
                            getPlayer().start();
                            reportPlayState(true);
                        } else {
                            sendPlayerEvent(new VodActionEvent(102));
                            reportPlayState(true);
                        }
                    }
                    break;
                case R.id.btn_play_next:
                    // The next video is requested from the player with action code 103.
                    sendPlayerEvent(new VodActionEvent(103));
                    break;
                case R.id.btn_back:
                    // Back and full-screen both send action code 101, but each reports a different
                    // action.
                    sendPlayerEvent(new VodActionEvent(101));
                    VodDotManager.clickFullscreenDesktop(getPlayer().getPageCode());
                    break;
                case R.id.btn_full_screen:
                    sendPlayerEvent(new VodActionEvent(101));
                    VodDotManager.reportFullscreenStop(getPlayer().getPageCode(), videoIndex, videoDetail);
                    break;
                case R.id.btn_vod_danmu:
                    // The toggle writes the new state to Config and notifies the danmu out layer.
                    // The report gets 1 when danmu was just turned off and 0 when turned on.
                    v.setSelected(!v.isSelected());
                    Config.getInstance(getContext()).setVideoDanmuSwitch(v.isSelected());
                    sendLayerEvent(DYMiniVodDanmuOutLayer.class, new VodUpdateDanmuStateEvent());
                    VodDotManager.clickVideoMsgClose(getPlayer().getPageCode(), !v.isSelected() ? 1 : 0, screenType, videoIndex, videoDetail);
                    break;
                case R.id.btn_praise:
                    if (videoDetail != null) {
                        // The report goes out before the login check, with 0 if praise is
                        // currently selected and 1 otherwise. Without login, the dialog opens and
                        // no request is made. statusManager must already exist, either created by
                        // the follow query or injected.
                        VodDotManager.clickVideoPraise(getPlayer().getPageCode(), screenType, v.isSelected() ? 0 : 1, videoDetail);
                        if (!UserInfoManger.getInstance().isLogin()) {
                            showLoginDialog("click_video_praise");
                            return;
                        }
                        if (v.isSelected()) {
                            statusManager.cancelPraise(videoDetail, new VodStatusManager.VodSingleStatusCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    praiseButton.setEnabled(true);
                                    updatePraiseState(success);
                                }
                            });
                        } else {
                            statusManager.praise(videoDetail, new VodStatusManager.VodSingleStatusCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    praiseButton.setEnabled(true);
                                    updatePraiseState(success);
                                }
                            });
                        }

                        // Disabled until the callback runs, so repeat taps wait for the pending
                        // request.
                        praiseButton.setEnabled(false);
                    }
                    break;
                case R.id.btn_collect:
                    if (videoDetail != null) {
                        // Mirrors the praise flow: report first, then the login check, then cancel
                        // or add the collect.
                        VodDotManager.clickVideoCollect(getPlayer().getPageCode(), screenType, v.isSelected() ? 0 : 1, videoDetail);

                        if (!UserInfoManger.getInstance().isLogin()) {
                            showLoginDialog("click_video_collect");
                            return;
                        }
                        if (v.isSelected()) {
                            statusManager.cancelCollect(videoDetail, new VodStatusManager.VodSingleStatusCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    collectButton.setEnabled(true);
                                    updateCollectState(success);
                                }
                            });
                        } else {
                            statusManager.collect(videoDetail, new VodStatusManager.VodSingleStatusCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    collectButton.setEnabled(true);
                                    updateCollectState(success);
                                }
                            });
                        }
                        // Disabled until the collect callback re-enables it.
                        collectButton.setEnabled(false);
                    }
                    break;
                case R.id.btn_share:
                    showShareWindow(videoDetail);
                    VodDotManager.clickVideoShare(getPlayer().getPageCode(), screenType, videoDetail);
                    break;
                case R.id.btn_reward:
                    // The panels hide before the login check, so they hide even when login is
                    // required. Action 16, marked as coming from the controller, goes to the gift
                    // layer.
                    hideController(true);
                    if (!UserInfoManger.getInstance().isLogin()) {
                        showLoginDialog("click_video_gift");
                        return;
                    }
                    VodActionEvent giftEvent = new VodActionEvent(16);
                    giftEvent.setFromController(true);
                    sendLayerEvent(DYVodGiftLayer.class, giftEvent);
                    break;
                case R.id.btn_danmu_more:
                    showDanmuSettings();
                    break;
                case R.id.btn_task:
                    // The task panel requires login before the panels hide.
                    if (!UserInfoManger.getInstance().isLogin()) {
                        showLoginDialog("click_video_task");
                        return;
                    }
                    hideController(true);
                    sendLayerEvent(DYVodTaskPannelLayer.class, new VodShowIntegeralEvent());
                    break;
                case R.id.tv_resolution:
                    // Hides the panels, asks the resolution layer to open with event state 1, and
                    // reports the current resolution.
                    hideController(true);
                    sendLayerEvent(DYVodResolutionLayer.class, new VodResolutionEvent(1));
                    int res = getPlayer().getCurrentResolution();
                    VodDotManager.clickVideoMoreResolution(getPlayer().getPageCode(), res);
                    break;
                case com.evmeto.bridge.R.id.iv_guide:
                    guideImage.setVisibility(GONE);
                    break;
                case R.id.follow_layout:
                    // Reports the click, hides the tip and cancels its timer, then follows the
                    // author. followed changes later through VideoFollowEvent.
                    reportFollowClick();
                    if (followLayout != null) {
                        followLayout.setVisibility(GONE);
                    }
                    getLayerHandler().removeMessages(MSG_HIDE_FOLLOW_TIP);

                    if (videoDetail != null) {
                        if (statusManager == null) {
                            statusManager = new VodStatusManager(getPlayer().getActivity(), null);
                        }
                        statusManager.follow(videoDetail.getAuthorUid(), MiniVodControllerLayer.class.getName());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void showTaskGuide() {
        // Shows the guide only when the task button is visible, the stored count is below 3 and
        // the stored time is not today. Posting to the task button defers showAtAnchor to a later
        // main-thread pass, after the panels made visible in showController.
        if (taskButton.getVisibility() == VISIBLE) {
            SpHelper spUtils = new SpHelper();
            int guideTimes = spUtils.getInt("key_vod_task_guide_times");
            if (guideTimes < 3
                    && !DYDateUtils.isSameDay(spUtils.getLong("key_vod_task_guide_time"), System.currentTimeMillis())) {
                taskGuideWindow = new VodTaskGuideWindow(getPlayer().getActivity(), 3);
                taskButton.post(new Runnable() {
                    @Override
                    public void run() {
                        taskGuideWindow.showAtAnchor(taskButton);
                    }
                });
            }
        }
    }

    public void dismissGiftGuide() {
        // Dismisses the task guide window if it is showing.
        if (taskGuideWindow != null && taskGuideWindow.isShowing()) {
            taskGuideWindow.dismiss();
        }
    }

    public void setVodStatusManager(VodStatusManager statusManager) {
        // Lets the host share its status manager; otherwise one is created on the first follow
        // query or follow click.
        this.statusManager = statusManager;
    }

    @Override
    public void onCopyUrl() {
        // Reports a copied share link with page code, index and detail.
        VodDotManager.clickVideoShareToShare(getPlayer().getPageCode(), videoIndex, videoDetail);
    }

    private void reportPlayState(boolean enter) {
        // enter is true when playback was requested and false on pause.
        VodDotManager.reportVideoPlayed(getPlayer().getPageCode(), videoDetail, videoIndex, enter);
    }


    private void reportFollowTipShown() {
        // Reports the follow tip appearing, with page code and screen type.
        VodDotManager.showVideoAuthorOrder(getPlayer().getPageCode(), screenType, videoDetail);
    }

    private void reportFollowClick() {
        // Reports a tap on the follow tip, with page code and screen type.
        VodDotManager.clickVideoAuthorOrder(getPlayer().getPageCode(), screenType, videoDetail);
    }
}
