/*
 * Drives the half-screen controller overlay of a video-on-demand player. It has a top bar with
 * title, second category and play count, a bottom bar with seek bar, time labels, danmu toggle and
 * full-screen button, a big play button, and a thin progress view shown while the bars are hidden.
 * Player callbacks and bus events switch between these states through showController,
 * hideController, reset and showErrorState. A self-rescheduling MSG_SHOW_PROGRESS message polls
 * the player once a second to update both progress widgets and may pop up a follow-author tip,
 * while MSG_HIDE_CONTROLLER hides the bars three seconds after they appear. Shared state such as
 * controllerVisible, seeking, videoDuration, videoIndex, vodDetail and followed ties these paths
 * together, and one click listener reports analytics through VodDotManager and forwards actions as
 * VodActionEvent.
 */
package tv.douyu.vod.halfscreen.layer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.bridge.R;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.player.widget.ProgressView;
import com.evmeto.player.widget.VodSeekBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.Config;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.event.LPGestureEvent;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.activity.LiveSecondaryActivity;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.eventbus.VideoFollowEvent;
import tv.douyu.vod.DYControllerUtil;
import tv.douyu.vod.VodStatusManager;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodUpdateDanmuStateEvent;
import tv.douyu.vod.manager.VodDotManager;
import tv.douyu.vod.manager.VodFollowShowTipManager;
import tv.douyu.vod.outlayer.DYMiniVodDanmuOutLayer;
import tv.douyu.vod.outlayer.DYVodGiftLayer;
import tv.douyu.vod.view.activity.VideoSecondCateActivity;

public class VodHalfControllerLayer extends DYVodAbsLayer {

    /**
     * Message codes handled in layerHandleMessage and posted to the handler returned by
     * getLayerHandler().
     */
    private static final int MSG_HIDE_CONTROLLER = 1;
    private static final int MSG_SHOW_PROGRESS = 2;
    private static final int MSG_HIDE_FOLLOW_TIP = 3;

    /**
     * videoIndex holds this until setVideoInfo runs; setPlayingBtnBg then falls back to the plain
     * play icon because isShowRank(-1) is false.
     */
    private static final int NO_POSITION = -1;

    /**
     * Delay before MSG_HIDE_CONTROLLER fires, scheduled by showController and after a seek drag
     * ends.
     */
    private static final long HIDE_DELAY_MS = 3000;

    private static String TAG = VodHalfControllerLayer.class.getSimpleName();

    /**
     * List position of the current video, tagged onto every clicked view and passed to the
     * analytics reports.
     */
    private int videoIndex = NO_POSITION;

    /**
     * Thin progress strip shown while the bars are hidden; it uses the same 0..1000 scale as
     * seekBar.
     */
    private ProgressView vodProgressView;
    private ImageView danmuButton;
    private TextView progressText;
    private VodSeekBar seekBar;
    private TextView durationText;
    private TextView duration2Text;
    private ImageView fullScreenButton;
    private LinearLayout progressLayout;
    private TextView sendDanmuText;
    /**
     * Inflated at most once, by showFollowTip.
     */
    private ViewStub followTipStub;
    private ImageView playButton;
    private TextView titleText;
    private TextView cate2Text;
    private TextView playNumText;
    private ConstraintLayout bottomController;
    private RelativeLayout topController;
    private FrameLayout durationLayout;
    private ImageView guideImage;

    private AudioManager audioManager;

    private View followLayout;
    private View followTipView;

    /**
     * True from the start to the end of a seek drag; while true, progress ticks stop rescheduling
     * so polling does not move the thumb under the finger.
     */
    private boolean seeking;
    /**
     * Set before any hide or show animation starts; the animation end listeners read it, so a show
     * that arrives during a hide animation keeps the bars visible.
     */
    private boolean controllerVisible;

    /**
     * Duration in seconds, cached by each updateProgress tick; it stays 0 until the first tick
     * runs.
     */
    private long videoDuration;
    /**
     * Source value passed to the danmu-toggle and follow-tip reports.
     */
    private int dotSource = 3;
    private VodStatusManager vodStatusManager;
    /**
     * Starts true, so no follow tip can show until a VideoFollowEvent for this author reports
     * false.
     */
    private boolean followed = true;
    private VodDetailBean vodDetail;

    /**
     * Each click first cancels the pending auto-hide, so the bars stay up, and tags the view with
     * videoIndex before dispatching on its id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getLayerHandler().removeMessages(MSG_HIDE_CONTROLLER);
            v.setTag(videoIndex);

            switch (v.getId()) {
                // Reports the title click, then sends VodActionEvent(105) to the player.
                case R.id.tv_title:
                    VodDotManager.clickVideoTitle(getPlayer().getPageCode(), vodDetail);
                    sendPlayerEvent(new VodActionEvent(105));
                    break;
                case R.id.iv_guide:
                    guideImage.setVisibility(GONE);
                    break;
                case air.tv.douyu.comics.R.id.tv_cate2:
                    // Opens the second-category screen only once a video has been set.
                    if (vodDetail != null) {
                        VodDotManager.clickVideoTag(getPlayer().getPageCode(), vodDetail);
                        VideoSecondCateActivity.show(getContext(), vodDetail.getCid2(), vodDetail.getCate2Name());
                    }
                    break;
                case air.tv.douyu.comics.R.id.btn_vod_danmu:
                    // Selected means danmu on; the new state is saved to Config, the danmu
                    // out-layer is told to refresh, and the report gets 0 for on and 1 for off.
                    v.setSelected(!v.isSelected());
                    Config.getInstance(getContext()).setVideoDanmuSwitch(v.isSelected());
                    sendLayerEvent(DYMiniVodDanmuOutLayer.class, new VodUpdateDanmuStateEvent());
                    VodDotManager.clickVideoMsgClose(getPlayer().getPageCode(), v.isSelected() ? 0 : 1,
                            dotSource, videoIndex, vodDetail);
                    break;
                case air.tv.douyu.comics.R.id.btn_full_screen:
                    // Sends VodActionEvent(100), the same event a type 3 gesture sends in onEvent.
                    sendPlayerEvent(new VodActionEvent(100));
                    VodDotManager.reportFullscreenStart(getPlayer().getPageCode(), videoIndex, vodDetail);
                    break;
                case air.tv.douyu.comics.R.id.btn_play:
                    // If getPlayer().isPlaying() is true, this calls pause(). Otherwise, if isInPlaybackState() is true, it
                    // calls start(). Failing both, it sends VodActionEvent(102). Only the first branch
                    // reports false.
                    if (getPlayer().isPlaying()) {
                        getPlayer().pause();
                        reportPlayClick(false);
                    } else if (getPlayer().isInPlaybackState()) {
                        getPlayer().start();
                        reportPlayClick(true);
                    } else {
                        sendPlayerEvent(new VodActionEvent(102));
                        reportPlayClick(true);
                    }
                    break;
                case air.tv.douyu.comics.R.id.follow_layout:
                    // Hides the tip and drops its pending 5-second hide, then asks
                    // VodStatusManager to follow the author; the manager is created lazily and
                    // shared with getFollowStatus.
                    reportFollowClick();
                    if (followLayout != null) {
                        followLayout.setVisibility(GONE);
                    }
                    getLayerHandler().removeMessages(MSG_HIDE_FOLLOW_TIP);
                    if (vodDetail != null) {
                        if (vodStatusManager == null) {
                            vodStatusManager = new VodStatusManager(getPlayer().getActivity(), null);
                        }
                        vodStatusManager.follow(vodDetail.getAuthorUid(), VodHalfControllerLayer.class.getName());
                    }
                    break;
                case air.tv.douyu.comics.R.id.btn_reward:
                    // The controller hides in both branches. When UserInfoManger.getInstance().isLogin() is false,
                    // the login dialog opens instead of the gift layer.
                    hideController(true);
                    if (!UserInfoManger.getInstance().isLogin()) {
                        showLoginDialog();
                    } else {
                        VodActionEvent event = new VodActionEvent(16);
                        event.setFromController(true);
                        sendLayerEvent(DYVodGiftLayer.class, event);
                    }
                    break;
            }
        }
    };

    /**
     * Maps the 0..1000 seek bar scale set in initViews to playback time.
     */
    protected SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
            MasterLog.debug(TAG, "onStartTrackingTouch()-removeMessages(SHOW_PROGRESS)");
            // Stops progress polling and the auto-hide while dragging, and mutes the music stream
            // until the drag ends.
            getLayerHandler().removeMessages(MSG_SHOW_PROGRESS);
            getLayerHandler().removeMessages(MSG_HIDE_CONTROLLER);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                // Only user drags move the label; with videoDuration 120 and progress 500 this
                // gives 60, which is formatted into progressText.
                long newPosition = (videoDuration * progress) / 1000;
                seekBar.updateProgressView(progress);
                String time = DYControllerUtil.formatTime(newPosition);
                if (progressText != null) {
                    progressText.setText(time);
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Passes videoDuration times the raw progress, so 120 and 500 give 60000.
            getPlayer().seekTo(videoDuration * bar.getProgress());
            MasterLog.debug(TAG, "onStopTrackingTouch()-removeMessages(SHOW_PROGRESS)");
            getLayerHandler().removeMessages(MSG_SHOW_PROGRESS);
            // Undoes the mute, clears seeking, restarts polling after one second and schedules the
            // auto-hide.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            seeking = false;
            getLayerHandler().sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);
            getLayerHandler().sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
        }
    };

    @Override
    public void onCreate() {
    }

    /**
     * Inflates the layout into this view, caches the AudioManager used for seek muting, and marks
     * the bars as visible to match the inflated layout.
     */
    public VodHalfControllerLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(air.tv.douyu.comics.R.layout.layer_vod_half_controller, this, true);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        controllerVisible = true;
        initViews();
    }

    /**
     * Binds child views by id; both progress widgets get max 1000, so all progress values are
     * per-mille of the duration.
     */
    private void initViews() {
        topController = (RelativeLayout) ButterKnife.findById(this, air.tv.douyu.comics.R.id.top_controller);
        titleText = (TextView) ButterKnife.findById(this, R.id.tv_title);
        cate2Text = (TextView) ButterKnife.findById(this, air.tv.douyu.comics.R.id.tv_cate2);
        playNumText = (TextView) ButterKnife.findById(this, air.tv.douyu.comics.R.id.tv_play_num);
        bottomController = (ConstraintLayout) ButterKnife.findById(this, air.tv.douyu.comics.R.id.bottom_controller);

        vodProgressView = (ProgressView) ButterKnife.findById(this, air.tv.douyu.comics.R.id.vod_progress_view);
        danmuButton = (ImageView) ButterKnife.findById(this, air.tv.douyu.comics.R.id.btn_vod_danmu);
        progressText = (TextView) ButterKnife.findById(this, R.id.tv_progress);
        seekBar = (VodSeekBar) ButterKnife.findById(this, air.tv.douyu.comics.R.id.seek_bar);
        durationText = (TextView) ButterKnife.findById(this, R.id.tv_duration);
        duration2Text = (TextView) ButterKnife.findById(this, air.tv.douyu.comics.R.id.tv_duration2);
        fullScreenButton = (ImageView) ButterKnife.findById(this, air.tv.douyu.comics.R.id.btn_full_screen);
        durationLayout = (FrameLayout) ButterKnife.findById(this, air.tv.douyu.comics.R.id.layout_duration);
        progressLayout = (LinearLayout) ButterKnife.findById(this, air.tv.douyu.comics.R.id.progress_layout);
        sendDanmuText = (TextView) ButterKnife.findById(this, air.tv.douyu.comics.R.id.tv_send_danmu);
        followTipStub = (ViewStub) ButterKnife.findById(this, air.tv.douyu.comics.R.id.vod_follow_tip);
        playButton = (ImageView) ButterKnife.findById(this, air.tv.douyu.comics.R.id.btn_play);

        if (vodProgressView != null) {
            vodProgressView.setMax(1000);
            vodProgressView.setProgressColor(Color.parseColor("#ff7700"), Color.parseColor("#99ffffff"), Color.parseColor("#4dffffff"));
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(mSeekListener);
            seekBar.setMax(1000);
            seekBar.setProgressColor(Color.parseColor("#ff7700"), Color.parseColor("#99ffffff"), Color.parseColor("#4dffffff"));
            seekBar.setThumb((BitmapDrawable) getResources().getDrawable(air.tv.douyu.comics.R.drawable.icon_vod_seekbar_thumb));
            seekBar.setThumbOffset(0);
        }
        // The danmu button mirrors the saved switch; showController and updateVideoInfo refresh it
        // the same way.
        boolean z = Config.getInstance(getContext()).isVideoDanmuSwitch();
        danmuButton.setSelected(z);

        // Only these five views get the shared listener here; the guide image and the follow tip
        // get it when they are inflated.
        playButton.setOnClickListener(clickListener);
        cate2Text.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);
        danmuButton.setOnClickListener(clickListener);
        fullScreenButton.setOnClickListener(clickListener);
    }

    /**
     * Shows the guide only on page_home_video and only while the flag is unset; setting the flag
     * right after means later calls do nothing, and guideImage is inflated at most once.
     */
    private void showGuide() {
        if (TextUtils.equals(getPlayer().getPageCode(), "page_home_video") &&
                !AppConfig.getInstance().getFlag("vod_double_tag_guide")) {
            if (guideImage == null) {
                ViewStub viewStub = (ViewStub) ButterKnife.findById(this, air.tv.douyu.comics.R.id.vs_guide);
                guideImage = (ImageView) viewStub.inflate();
                guideImage.setVisibility(VISIBLE);
                guideImage.setOnClickListener(clickListener);
            }
            AppConfig.getInstance().setFlag("vod_double_tag_guide", true);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        // Restarts polling if playback is running and registers for EventBus so onEventMainThread
        // receives follow changes.
        super.onAttachedToWindow();
        // Resumes the progress tick on reattach only when getPlayer().isPlaying() is true.
        if (getPlayer().isPlaying()) {
            getLayerHandler().sendEmptyMessage(MSG_SHOW_PROGRESS);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing all handler messages stops the polling loop and any pending hides once the view
        // is off screen.
        getLayerHandler().removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tracks follow changes only for the current video's author; events that arrive before
     * setVideoInfo are ignored.
     */
    public void onEventMainThread(VideoFollowEvent event) {
        if (vodDetail == null) {
            return;
        }
        if (TextUtils.equals(event.getAuthorUid(), vodDetail.getAuthorUid())) {
            followed = event.isFollowed();
        }
    }

    private void showLoginDialog() {
        // Sends VodActionEvent(101) first and opens the login dialog 400 ms later, on a Handler
        // bound to the calling thread's looper.
        sendPlayerEvent(new VodActionEvent(101));
        Handler mDelayHandler = new Handler();
        mDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginDialogManager.getInstance().showLoginDialog(getPlayer().getActivity(),
                        getPlayer().getActivity().getClass().getName(), "click_video_collect");
            }
        }, 400);
    }

    @Override
    public void onVideoPrepared() {
        MasterLog.debug(TAG, "onVideoPrepared()-sendEmptyMessage(SHOW_PROGRESS)");
        showController(true);
        getLayerHandler().sendEmptyMessage(MSG_SHOW_PROGRESS);
        setVisibility(VISIBLE);
        showGuide();
        getFollowStatus();

    }

    @Override
    public void onSeamlessSwitchPlayer() {
        super.onSeamlessSwitchPlayer();
        // Refreshes the play icon for the current state before deciding whether the bars show.
        setPlayUI(getPlayer().isPlaying());
        // No animation after the switch. The controller is hidden while getPlayer().isPlaying() is true
        // and shown otherwise.
        setVisibility(VISIBLE);
        if (getPlayer().isPlaying()) {
            hideController(false);
        } else {
            showController(false);
        }
    }

    @Override
    public void onStartPlay() {
        vodProgressView.setProgress(0);
        vodProgressView.setSecondaryProgress(0);
        setVisibility(GONE);
    }

    @Override
    public void onStopPlay() {
        // Returns to the idle preview look built by reset.
        reset();
    }

    @Override
    public void onCompletion() {
        //播放结束时隐藏控制器
        hideController(false);
    }

    @Override
    public void onLoadFailed() {
        // Hides the layer and stops polling.
        showErrorState();
    }

    @Override
    public void setVideoInfo(VodDetailBean vodDetailBean, int index) {
        super.setVideoInfo(vodDetailBean, index);
        updateVideoInfo(index, vodDetailBean);
        videoIndex = index;
        vodDetail = vodDetailBean;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts polling on resume; the bars stay hidden while playing and show without
        // animation otherwise.
        setVisibility(VISIBLE);
        MasterLog.debug(TAG, "onResume()-sendEmptyMessage(SHOW_PROGRESS)");
        getLayerHandler().sendEmptyMessage(MSG_SHOW_PROGRESS);
        if (getPlayer().isPlaying()) {
            hideController(false);
        } else {
            showController(false);
        }
        // Keeps the layout stable and drawn behind the status bar; dark status-bar icons are added
        // only in LiveSecondaryActivity on API 23 and above.
        int flags = getPlayer().getActivity().getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (getPlayer().getActivity() instanceof LiveSecondaryActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        getPlayer().getActivity().getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    public void onLeave() {
        // Hides the layer, stops polling and drops the bars without animation.
        super.onLeave();
        setVisibility(GONE);
        MasterLog.debug(TAG, "onLeave() removeMessages(SHOW_PROGRESS)");
        getLayerHandler().removeMessages(MSG_SHOW_PROGRESS);
        hideController(false);
    }


    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
    }

    /**
     * Does nothing for a null bean. The category label is hidden on page_vcate and page_live and
     * when the name is empty; view count and duration strings are parsed into numbers and
     * formatted for the labels.
     */
    private void updateVideoInfo(int index, VodDetailBean itemData) {
        if (itemData != null) {
            titleText.setText(itemData.getDisplayTitleContent());
            if (TextUtils.equals(getPlayer().getPageCode(), "page_vcate") ||
                    TextUtils.equals(getPlayer().getPageCode(), "page_live")) {
                cate2Text.setVisibility(GONE);
            } else {
                if (TextUtils.isEmpty(itemData.getCate2Name())) {
                    cate2Text.setVisibility(GONE);
                } else {
                    cate2Text.setText(itemData.getCate2Name());
                    cate2Text.setVisibility(VISIBLE);
                }
            }
            int viewNum = DYNumberUtils.parseInt(itemData.getViewNum());
            playNumText.setText(getContext().getString(air.tv.douyu.comics.R.string.video_play_time, DYNumberUtils.formatNumber(viewNum)));
            setPlayingBtnBg(index);
            boolean z = Config.getInstance(getContext()).isVideoDanmuSwitch();
            danmuButton.setSelected(z);
            long duration = DYNumberUtils.parseLong(itemData.getVideoDuration());
            // duration2Text lives in durationLayout, which is shown in the idle state and hidden
            // once the bars appear or playback starts.
            duration2Text.setText(DYControllerUtil.formatTime(duration));
        }
    }

    /**
     * True only for positions 0, 1 and 2, the ones with rank icons.
     */
    public boolean isShowRank(int position) {
        return position == 0 || position == 1 || position == 2;
    }

    /**
     * Cancels any pending auto-hide and then schedules a new one, so each show restarts the
     * three-second timer. It also hides the thin progress, the follow tip and the duration
     * overlay.
     */
    public void showController(boolean animated) {
        controllerVisible = true;
        getLayerHandler().removeMessages(MSG_HIDE_CONTROLLER);
        boolean z = Config.getInstance(getContext()).isVideoDanmuSwitch();
        danmuButton.setSelected(z);
        vodProgressView.setVisibility(GONE);
        if (followLayout != null && followLayout.getVisibility() == VISIBLE) {
            followLayout.setVisibility(GONE);
        }
        setPlayUI(getPlayer().isPlaying());
        playButton.setVisibility(VISIBLE);

        if (animated) {
            // Only bars that are not already visible animate in, so a repeated show does not
            // replay the animation.
            if (topController.getVisibility() != VISIBLE) {
                Animation animTopShow = AnimationUtils.loadAnimation(getContext(), air.tv.douyu.comics.R.anim.top_show);
                topController.startAnimation(animTopShow);
            }

            if (bottomController.getVisibility() != VISIBLE) {
                Animation animBottomShow = AnimationUtils.loadAnimation(getContext(), air.tv.douyu.comics.R.anim.bottom_show);
                bottomController.startAnimation(animBottomShow);
            }
        }
        topController.setVisibility(VISIBLE);
        bottomController.setVisibility(VISIBLE);

        durationLayout.setVisibility(GONE);
        getLayerHandler().sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
    }

    /**
     * The play button and the thin progress swap at once; the bars disappear at once when not
     * animated, or at the end of their dismiss animation.
     */
    private void hideController(boolean animated) {
        controllerVisible = false;
        playButton.setVisibility(GONE);
        vodProgressView.setVisibility(VISIBLE);
        if (animated) {
            if (topController.getVisibility() == VISIBLE) {
                Animation animTopDismiss = AnimationUtils.loadAnimation(getContext(), air.tv.douyu.comics.R.anim.top_dismiss);
                animTopDismiss.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Restores a 6 dp padding on the top bar, converted to pixels, at the end
                        // of each animated hide.
                        int padding = DYDensityUtils.dip2px(6.0F);
                        topController.setPadding(padding, padding, padding, padding);
                        // Skipped if showController ran during the animation, so the bar stays
                        // visible.
                        if (!controllerVisible) {
                            topController.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                topController.startAnimation(animTopDismiss);
            }

            if (bottomController.getVisibility() == VISIBLE) {
                Animation animBottomDismiss = AnimationUtils.loadAnimation(getContext(), air.tv.douyu.comics.R.anim.bottom_dismiss);
                animBottomDismiss.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!controllerVisible) {
                            bottomController.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                bottomController.startAnimation(animBottomDismiss);
            }
        } else {
            topController.setVisibility(GONE);
            bottomController.setVisibility(GONE);
        }
    }

    @Override
    public void layerHandleMessage(Message msg) {
        super.layerHandleMessage(msg);

        switch (msg.what) {
            case MSG_HIDE_CONTROLLER:
                // The auto-hide only takes effect while getPlayer().isPlaying() is true. Otherwise the
                // controller stays up.
                if (getPlayer().isPlaying()) {
                    hideController(true);
                }
                break;
            case MSG_SHOW_PROGRESS:
                // While seeking, the tick is dropped without rescheduling; onStopTrackingTouch
                // starts a new one.
                if (!seeking) {
                    updateProgress();
                    // Reschedules itself every 1000 ms, forming the polling loop that
                    // removeMessages calls stop.
                    Message m = getLayerHandler().obtainMessage(MSG_SHOW_PROGRESS);
                    getLayerHandler().sendMessageDelayed(m, 1000);
                }
                break;
            case MSG_HIDE_FOLLOW_TIP:
                if (followLayout != null && followLayout.getVisibility() == VISIBLE) {
                    followLayout.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Works in whole seconds. For position 30 of 120, progress is 30 * 1000 / 120 = 250 on both
     * widgets.
     */
    private void updateProgress() {
        if (getPlayer() == null) {
            return;
        }
        int position = (int) DYControllerUtil.toSeconds(getPlayer().getCurrentPos());
        int duration = (int) DYControllerUtil.toSeconds(getPlayer().getDuration());

        // Clamping keeps progress at or below 1000 when the reported position runs past the
        // duration.
        if (position > duration) {
            position = duration;
        }

        // With a zero duration the primary progress is left unchanged.
        if (duration > 0) {
            int progress = (int) ((position * 1000 * 1.0) / duration);
            vodProgressView.setProgress(progress, duration);
            seekBar.setProgress(progress, duration);
        }

        // Secondary progress from getPlayer().getPlayableDuration() on the same 0..1000 scale. For example, 60 of
        // 120 gives 500.
        int percent = (int) ((DYControllerUtil.toSeconds(getPlayer().getPlayableDuration()) * 1.0 / duration) * 1000);
        vodProgressView.setSecondaryProgress(percent);
        seekBar.setSecondaryProgress(percent);

        // Caches the duration for the seek listener, which converts drag progress to time with it.
        videoDuration = duration;
        progressText.setText(DYControllerUtil.formatTime(position));
        durationText.setText(DYControllerUtil.formatTime(videoDuration));
        if (getPlayer().isPlaybackCompleted()) {
            getLayerHandler().removeMessages(MSG_SHOW_PROGRESS);
        }
        // Runs on every tick with the clamped position, so the tip is checked once a second.
        showFollowTip(position, duration);
    }

    private void showFollowTip(int position, int duration) {
        // The position must equal VodFollowShowTipManager.getShowTime(duration) exactly, so the tip can only
        // fire on that one tick. It also needs the layer visible, the controller hidden,
        // UserInfoManger.getInstance().isLogin() true, a video set, and followed false.
        if (VodFollowShowTipManager.getShowTime(duration) == position &&
                getVisibility() == VISIBLE &&
                !controllerVisible &&
                UserInfoManger.getInstance().isLogin() && vodDetail != null && !followed) {

            // The stub inflates once; the layout is looked up again on each show.
            if (followTipView == null) {
                followTipView = followTipStub.inflate();
            }
            followLayout = findViewById(air.tv.douyu.comics.R.id.follow_layout);
            if (followLayout != null) {
                SimpleDraweeView avatarImage = (SimpleDraweeView) followLayout.findViewById(air.tv.douyu.comics.R.id.follow_iv_avatar);
                // Loads the author's avatar through Fresco, shows the tip and auto-hides it after
                // 5 seconds through MSG_HIDE_FOLLOW_TIP.
                avatarImage.setImageURI(vodDetail.getOwnerAvatar());
                followLayout.setVisibility(VISIBLE);
                followLayout.setOnClickListener(clickListener);
                getLayerHandler().sendEmptyMessageDelayed(MSG_HIDE_FOLLOW_TIP, 5000);
                reportFollowTipShown();
            }
        }
    }

    /**
     * Needs vodDetail to be set, since the author uid is read from it; it reuses the lazily
     * created VodStatusManager.
     */
    private void getFollowStatus() {
        if (vodStatusManager == null) {
            vodStatusManager = new VodStatusManager(getPlayer().getActivity(), null);
        }
        vodStatusManager.queryFollowStatus(vodDetail.getAuthorUid(), null, VodHalfControllerLayer.class.getName());
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // Status 6102 sets the pause icon and 6101 the play or rank icon; 6201 shows the error
        // state, and 6203 and 6202 both make the layer visible and restart polling.
        if (event instanceof DYPlayerStatusEvent) {
            DYPlayerStatusEvent playerStatusEvent = (DYPlayerStatusEvent) event;
            if (playerStatusEvent.status == 6102) {
                setPlayUI(true);
            } else if (playerStatusEvent.status == 6101) {
                setPlayUI(false);
            } else if (playerStatusEvent.status == 6201) {
                showErrorState();
            } else if (playerStatusEvent.status == 6203) {
                setVisibility(VISIBLE);
                getLayerHandler().sendEmptyMessage(MSG_SHOW_PROGRESS);
            } else if (playerStatusEvent.status == 6202) {
                setVisibility(VISIBLE);
                getLayerHandler().sendEmptyMessage(MSG_SHOW_PROGRESS);
            }
        } else if (event instanceof LPGestureEvent) {
            LPGestureEvent gestureEvent = (LPGestureEvent) event;
            // A type 2 gesture toggles the bars with animation; a type 3 gesture sends the same
            // event as the full-screen button.
            if (gestureEvent.getType() == 2) {
                if (controllerVisible) {
                    hideController(true);
                } else {
                    showController(true);
                }
            } else if (gestureEvent.getType() == 3) {
                sendPlayerEvent(new VodActionEvent(100));
            }
        }
    }

    /**
     * Builds the idle preview: all messages cleared, progress zeroed, play or rank icon shown,
     * bottom bar hidden, top bar and duration overlay shown.
     */
    public void reset() {
        getLayerHandler().removeCallbacksAndMessages(null);
        vodProgressView.setProgress(0);
        vodProgressView.setSecondaryProgress(0);
        vodProgressView.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        setPlayingBtnBg(videoIndex);
        bottomController.setVisibility(GONE);
        topController.setVisibility(VISIBLE);
        durationLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * Stops polling and hides the whole layer, including the play button and the bottom bar.
     */
    private void showErrorState() {
        playButton.setVisibility(GONE);
        getLayerHandler().removeMessages(MSG_SHOW_PROGRESS);
        vodProgressView.setProgress(0);
        vodProgressView.setVisibility(VISIBLE);
        bottomController.setVisibility(GONE);
        setVisibility(GONE);
    }

    /**
     * Playing sets the pause icon and hides the duration overlay; otherwise the icon depends on
     * videoIndex and the overlay is left as it is.
     */
    private void setPlayUI(boolean isPlaying) {
        if (isPlaying) {
            playButton.setImageResource(air.tv.douyu.comics.R.drawable.dy_big_pause);
            durationLayout.setVisibility(GONE);
        } else {
            setPlayingBtnBg(videoIndex);
        }
    }

    /**
     * On page_vranklist the first three positions show rank icons 1 to 3 instead of the play icon.
     */
    private void setPlayingBtnBg(int index) {
        if (TextUtils.equals(getPlayer().getPageCode(), "page_vranklist") &&
                isShowRank(index)) {
            if (index == 0) {
                playButton.setImageResource(air.tv.douyu.comics.R.drawable.ic_video_rank1);
            } else if (index == 1) {
                playButton.setImageResource(air.tv.douyu.comics.R.drawable.ic_video_rank2);
            } else if (index == 2) {
                playButton.setImageResource(air.tv.douyu.comics.R.drawable.ic_video_rank3);
            }
        } else {
            playButton.setImageResource(air.tv.douyu.comics.R.drawable.dy_big_player);
        }
    }

    /**
     * isPlay is true when the click asks for playback and false when it pauses.
     */
    private void reportPlayClick(boolean isPlay) {
        VodDotManager.reportVideoPlayed(getPlayer().getPageCode(), vodDetail, videoIndex, isPlay);
    }

    /**
     * Reports that the follow tip was shown, with dotSource as its source.
     */
    private void reportFollowTipShown() {
        VodDotManager.showVideoAuthorOrder(getPlayer().getPageCode(), dotSource, vodDetail);
    }

    /**
     * Reports a click on the follow tip, with the same source value.
     */
    private void reportFollowClick() {
        VodDotManager.clickVideoAuthorOrder(getPlayer().getPageCode(), dotSource, vodDetail);
    }
}
