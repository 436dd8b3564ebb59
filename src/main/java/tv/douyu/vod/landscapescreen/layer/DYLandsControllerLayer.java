/*
 * Runs the landscape-screen controller for on-demand video: a top, a bottom and a right bar that
 * slide in and out, with a seek bar, play, next, danmu, share, praise, collect, reward, resolution
 * and task buttons. A layer handler drives three timers: a 3-second auto-hide, a once-per-second
 * progress poll, and a 5-second hide of a follow-the-author bubble. Clicks become player actions
 * or events for other layers, and incoming layer events update button states, handle gestures and
 * flip pause/stall flags. The show/hide paths, the seek listener and the poll share
 * isControllerVisible, isPaused, isStalled, isSeeking and duration, and onCreate must run before
 * any of them because it looks up every view.
 */
package tv.douyu.vod.landscapescreen.layer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import air.tv.douyu.comics.R;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.player.widget.GestureControlView;
import com.evmeto.player.widget.ProgressView;
import com.evmeto.player.widget.VodSeekBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.Config;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.event.LPGestureEvent;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.DYControllerUtil;
import tv.douyu.vod.VodStatusManager;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodCollectEvent;
import tv.douyu.vod.event.VodGiftReadyEvent;
import tv.douyu.vod.event.VodOnScreenClickEvent;
import tv.douyu.vod.event.VodPlayCompleteEvent;
import tv.douyu.vod.event.VodPraiseEvent;
import tv.douyu.vod.event.VodPreparedEvent;
import tv.douyu.vod.event.VodResolutionEvent;
import tv.douyu.vod.event.VodShowInputEvent;
import tv.douyu.vod.event.VodShowIntegeralEvent;
import tv.douyu.vod.event.VodUpdateDanmuStateEvent;
import tv.douyu.vod.event.VodUpdateNextVideoEvent;
import tv.douyu.vod.event.VodWidthUpdateEvent;
import tv.douyu.vod.fullscreen.layer.DYFullControllerLayer;
import tv.douyu.vod.halfscreen.layer.DYHalfControllerLayer;
import tv.douyu.vod.manager.VodDotManager;
import tv.douyu.vod.manager.VodFollowShowTipManager;
import tv.douyu.vod.outlayer.DYVodDanmuOutLayer;
import tv.douyu.vod.outlayer.DYVodGiftLayer;
import tv.douyu.vod.outlayer.DYVodInputLayer;
import tv.douyu.vod.outlayer.DYVodResolutionLayer;
import tv.douyu.vod.outlayer.DYVodTaskPannelLayer;

/**
 * Extends DYVodAbsLayer and overrides its lifecycle callbacks, onEvent and layerHandleMessage.
 */
public class DYLandsControllerLayer extends DYVodAbsLayer {
    /**
     * Delay before MSG_HIDE_CONTROLLER fires; it is scheduled again when the bars are shown, after
     * most clicks and when a seek-bar drag ends.
     */
    private static final long HIDE_DELAY_MS = 3000;
    /**
     * These three codes are the what values that layerHandleMessage switches on.
     */
    private static final int MSG_HIDE_CONTROLLER = 1;
    private static final int MSG_SHOW_PROGRESS = 2;
    private static final int MSG_HIDE_FOLLOW_TIP = 3;
    /**
     * Action code that onCompletion sends to the player in a VodActionEvent.
     */
    private static final int completionActionCode = 6;
    private static String TAG = DYLandsControllerLayer.class.getSimpleName();

    /**
     * Every timer message in this class is posted on this handler, so removeMessages on it cancels
     * a pending hide or progress tick.
     */
    private Handler handler = getLayerHandler();
    /**
     * Duration in whole seconds, as last computed by updateProgress; the seek listener scales
     * 0–1000 bar progress against it.
     */
    private long duration;
    /**
     * Lets showController and hideController return at once when the bars are already in the
     * wanted state, so their animations are not restarted.
     */
    private boolean isControllerVisible;
    /**
     * Set by player status 6103 and cleared by 6104; showController reads it to decide whether
     * play and next appear.
     */
    private boolean isStalled;
    /**
     * Set by setPlayUI and by player statuses 6101/6102; while true, the auto-hide message leaves
     * the bars on screen.
     */
    private boolean isPaused;

    private ConstraintLayout bottomController;
    private RelativeLayout topController;
    private View taskButton;
    private ImageView backButton, danmuMoreButton, playButton, nextButton, fullScreenButton, danmuButton, shareButton, praiseButton, collectButton, rewardButton;
    private TextView progressText, sendDanmuText, durationText, titleText, nextVideoText, resolutionText;
    private VodSeekBar seekBar;
    private GestureControlView gestureControlView;

    private ProgressView progressView;
    private View rightController;

    /**
     * Filled from VodUpdateNextVideoEvent and cleared on video change; showNextVideo shows the
     * label only when this is non-empty.
     */
    private String nextVideoTitle;
    private boolean isNextVideoAvailable;
    private AudioManager audioManager;
    private Context context;

    /**
     * Holds the view inflated from followTipStub, which can be inflated only once; followLayout is
     * looked up after that, and both stay null until the first bubble, hence the null checks.
     */
    private View followTipView;
    private View followLayout;
    private ViewStub followTipStub;
    private VodDetailBean videoDetail;
    /**
     * Created lazily on the first follow click or follow-status query, then reused.
     */
    private VodStatusManager statusManager;
    private boolean taskEnabled;
    /**
     * True while the user drags the seek bar; the progress poll stops on it so it does not move
     * the thumb under the finger.
     */
    private boolean isSeeking;

    /**
     * Inflates the layout into this layer; views are only looked up later in onCreate.
     */
    public DYLandsControllerLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layer_vod_land_controller, this, true);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onCreate() {
        // Looks up every view and wires listeners; all other callbacks use these fields, so this
        // has to come first.
        gestureControlView = findViewById(R.id.gesture_control_view);
        taskEnabled = NewStartConfigInfoManager.getInstance().isEnabled();
        topController = findViewById(R.id.top_controller);
        backButton = findViewById(R.id.btn_back);
        danmuMoreButton = findViewById(R.id.btn_danmu_more);
        playButton = findViewById(R.id.btn_play);
        nextButton = findViewById(R.id.btn_play_next);
        bottomController = findViewById(R.id.bottom_controller);
        fullScreenButton = findViewById(R.id.btn_full_screen);
        fullScreenButton.setImageResource(R.drawable.icon_vod_exit_full);
        seekBar = findViewById(R.id.seek_bar);
        progressText = findViewById(com.evmeto.bridge.R.id.tv_progress);
        durationText = findViewById(com.evmeto.bridge.R.id.tv_duration);
        sendDanmuText = findViewById(R.id.tv_send_danmu);
        danmuButton = findViewById(R.id.btn_vod_danmu);
        titleText = findViewById(com.evmeto.bridge.R.id.tv_title);
        nextVideoText = findViewById(R.id.tv_next_video);
        shareButton = findViewById(R.id.btn_share);
        rightController = findViewById(R.id.right_controller);

        progressView = findViewById(R.id.vod_progress_view);
        progressView.setVisibility(GONE);

        collectButton = findViewById(R.id.btn_collect);
        praiseButton = findViewById(R.id.btn_praise);
        rewardButton = findViewById(R.id.btn_reward);
        resolutionText = findViewById(R.id.tv_resolution);
        taskButton = findViewById(R.id.btn_task);
        // The task button appears only when NewStartConfigInfoManager reports it enabled, and this
        // is read once at creation.
        taskButton.setVisibility(taskEnabled ? VISIBLE : GONE);

        // The stub is not inflated here, only when a follow bubble is first shown.
        followTipStub = findViewById(R.id.vod_follow_tip);

        // Max 1000 makes progress a per-mille of the duration: for example, progress 250 on a
        // 200-second video means 50 seconds.
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(mSeekListener);
            seekBar.setMax(1000);
            seekBar.setProgressColor(Color.parseColor("#ff7700"), Color.parseColor("#99ffffff"), Color.parseColor("#4dffffff"));
            seekBar.setThumb((BitmapDrawable) getResources().getDrawable(R.drawable.icon_vod_seekbar_thumb));
            seekBar.setThumbOffset(0);
        }
        backButton.setOnClickListener(mOnClickListener);
        danmuMoreButton.setOnClickListener(mOnClickListener);
        playButton.setOnClickListener(mOnClickListener);
        danmuButton.setOnClickListener(mOnClickListener);
        fullScreenButton.setOnClickListener(mOnClickListener);
        sendDanmuText.setOnClickListener(mOnClickListener);
        shareButton.setOnClickListener(mOnClickListener);
        praiseButton.setOnClickListener(mOnClickListener);
        collectButton.setOnClickListener(mOnClickListener);
        nextButton.setOnClickListener(mOnClickListener);
        rewardButton.setOnClickListener(mOnClickListener);
        resolutionText.setOnClickListener(mOnClickListener);
        taskButton.setOnClickListener(mOnClickListener);

        // When the player is already playing as the layer is created, the big play button starts
        // hidden.
        if (getPlayer().isPlaying()) {
            playButton.setVisibility(GONE);
        }
        // Sets the danmu button's selected state from the stored danmu switch.
        updateDanmuState();
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean bean) {
        // Keeps the bean for the follow bubble, the follow action and the dot reports.
        super.onVideoInfoConnect(bean);
        titleText.setText(bean.getVideoTitle());
        videoDetail = bean;
    }

    @Override
    public void onGetVideoStream(VideoStreamResp resp) {
        super.onGetVideoStream(resp);
        // The label becomes visible once stream info arrives, but updateResolutionText hides it
        // again for any value other than 1, 2 or 3.
        resolutionText.setVisibility(VISIBLE);
        updateResolutionText(getPlayer().getCurrentResolution());
    }

    @Override
    public void onVideoChanged(boolean isVertical) {
        super.onVideoChanged(isVertical);
        // Resets per-video state and hides the whole layer until onVideoPrepared or an event shows
        // it again; the bars are dropped without animation.
        nextVideoTitle = null;
        hideController(false);
        setVisibility(View.GONE);
        nextVideoText.setVisibility(GONE);
        isNextVideoAvailable = false;
        rewardButton.setVisibility(GONE);
        resolutionText.setVisibility(GONE);
    }

    @Override
    public void onVideoPrepared() {
        super.onVideoPrepared();
        // Shows the layer and starts the progress poll, which then posts itself again every second
        // in layerHandleMessage.
        setVisibility(VISIBLE);
        MasterLog.debug(TAG, "onResume()-sendEmptyMessage(SHOW_PROGRESS)");
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        showController();
        // Tells the half-screen controller layer that the video is prepared.
        sendLayerEvent(DYHalfControllerLayer.class, new VodPreparedEvent());
    }

    @Override
    public void onSeamlessSwitchPlayer() {
        super.onSeamlessSwitchPlayer();
        // After a seamless player switch, the play icon and isPaused are synced to whether the new
        // player is playing.
        setPlayUI(getPlayer().isPlaying());
        setVisibility(VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterLog.debug(TAG, "onResume()-sendEmptyMessage(SHOW_PROGRESS)");
        // Restarts the progress poll and brings the bars back when the layer resumes.
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        showController();
    }

    @Override
    public void onLeave() {
        super.onLeave();
        MasterLog.debug(TAG, "onLeave()-removeMessages(SHOW_PROGRESS)");
        // Removing the pending tick ends the poll, because each tick is only posted again by the
        // previous one.
        handler.removeMessages(MSG_SHOW_PROGRESS);
        hideController(false);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Sends action 6 to the player, pauses, hides the next-video label, notifies the
        // half-screen layer and hides the soft keyboard.
        sendPlayerEvent(new VodActionEvent(completionActionCode));
        getPlayer().pause();
        nextVideoText.setVisibility(GONE);
        sendLayerEvent(DYHalfControllerLayer.class, new VodPlayCompleteEvent());
        DYKeyboardUtils.hideKeyboard(getContext());
    }

    /**
     * Does nothing when the bars are already visible; otherwise it animates the three bars in and
     * starts a fresh 3-second auto-hide.
     */
    private void showController() {
        if (!isControllerVisible) {
            animateView(topController, R.anim.top_show, true);
            animateView(bottomController, R.anim.bottom_show, true);
            animateView(rightController, R.anim.right_show, true);
            isControllerVisible = true;
            handler.removeMessages(MSG_HIDE_CONTROLLER);
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
            // The next-video label and the follow bubble are both hidden whenever the bars appear.
            nextVideoText.setVisibility(View.GONE);
            if (followLayout != null && followLayout.getVisibility() == VISIBLE) {
                followLayout.setVisibility(GONE);
            }
            setPlayUI(getPlayer().isPlaying());
            // setPlayUI above has just set isPaused from the player, so play and next stay hidden
            // only when the player is playing and stalled; in every other case they show.
            if (isPaused || !isStalled) {
                playButton.setVisibility(VISIBLE);
                nextButton.setVisibility(VISIBLE);
            } else {
                playButton.setVisibility(GONE);
                nextButton.setVisibility(GONE);
            }
            // These flags keep the layout stable and let content extend under the status and
            // navigation bars while the system bars are still visible.
            View decorView = getPlayer().getActivity().getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            int p = DYDensityUtils.dip2px(6);
            // The top bar gets 6dp of padding on each side, plus the status bar height on top, so
            // its buttons sit below the status bar.
            topController.setPadding(p, p + DYStatusBarUtil.getStatusBarHeight(getContext()), p, p);
        }
    }

    /**
     * Does nothing when the bars are already hidden; it clears the flag first and cancels any
     * pending auto-hide.
     */
    private void hideController(boolean isAnimate) {
        if (isControllerVisible) {
            isControllerVisible = false;
            handler.removeMessages(MSG_HIDE_CONTROLLER);
            // With animation, the listener in animateView sets each bar to GONE when its
            // out-animation ends; without it, the bars go at once.
            if (isAnimate) {
                animateView(topController, com.evmeto.yuba.R.anim.top_out, false);
                animateView(bottomController, com.evmeto.yuba.R.anim.bottom_out, false);
                animateView(rightController, com.evmeto.yuba.R.anim.right_out, false);
            } else {
                topController.setVisibility(View.GONE);
                bottomController.setVisibility(View.GONE);
                rightController.setVisibility(View.GONE);
            }
            playButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            // Sets fullscreen decor flags that hide the status and navigation bars while the
            // controller is hidden.
            getPlayer().getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | 4096);
        }
    }

    @Override
    public void layerHandleMessage(Message msg) {
        // Handles the three timer codes posted on the layer handler.
        switch (msg.what) {
            case MSG_HIDE_CONTROLLER:
                MasterLog.debug(TAG, "mHandler HIDE_CONTROLLER");
                // While paused, the auto-hide is skipped and not posted again, so the bars stay up
                // until another show/hide path runs.
                if (!isPaused) {
                    hideController(true);
                }
                break;
            case MSG_SHOW_PROGRESS:
                // Returning here ends the poll during a drag; onStopTrackingTouch starts it again
                // one second after release.
                if (isSeeking) {
                    return;
                }
                updateProgress();
                Message message = handler.obtainMessage(MSG_SHOW_PROGRESS);
                MasterLog.debug(TAG, "handleMessage SHOW_PROGRESS");
                MasterLog.debug(TAG, "sendMessageDelayed(1000)");
                // Posts the next tick one second later, which is what keeps the poll running.
                handler.sendMessageDelayed(message, 1000);
                break;
            case MSG_HIDE_FOLLOW_TIP:
                // Fired 5 seconds after a follow bubble is shown; the bubble is hidden only if it
                // is still visible.
                if (followLayout != null && followLayout.getVisibility() == VISIBLE) {
                    followLayout.setVisibility(GONE);
                }
                break;
        }
    }

    /**
     * Handles dragging on the seek bar: pauses the poll and auto-hide, previews the time, then
     * seeks on release.
     */
    protected SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // For the whole drag, the music stream is muted and both the progress tick and the
            // auto-hide are cancelled.
            isSeeking = true;
            MasterLog.debug(TAG, "onStartTrackingTouch()-removeMessages(SHOW_PROGRESS)");
            handler.removeMessages(MSG_SHOW_PROGRESS);
            handler.removeMessages(MSG_HIDE_CONTROLLER);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Only user drags are handled; progress set by updateProgress is ignored here.
            if (fromuser) {
                // For example, a 600-second video at progress 500 gives 300 seconds, which is
                // formatted into the progress label.
                long newposition = (duration * progress) / 1000;
                seekBar.updateProgressView(progress);
                String time = DYControllerUtil.formatTime(newposition);
                if (progressText != null) {
                    progressText.setText(time);
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // On release the player seeks, the music stream is unmuted, and the poll and auto-hide
            // are scheduled again, 1 s and 3 s later.
            getPlayer().seekTo(duration * bar.getProgress());
            MasterLog.debug(TAG, "onStopTrackingTouch()-removeMessages(SHOW_PROGRESS)");
            handler.removeMessages(MSG_SHOW_PROGRESS);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            isSeeking = false;
            handler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
        }
    };


    /**
     * Handles clicks on every controller button and on the follow bubble.
     */
    OnClickListener mOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            MasterLog.debug(TAG, "mOnClickListener-removeMessages(HIDE_CONTROLLER)");
            // Each click first cancels the pending auto-hide; the end of the method schedules it
            // again for most buttons.
            handler.removeMessages(MSG_HIDE_CONTROLLER);
            if (v == backButton || v == fullScreenButton) {
                // Back and full-screen both switch the player to portrait; the dot's stat is "2"
                // for back and "3" for full-screen.
                getPlayer().setScreenPortrait();
                PointManager.getInstance().dotWithParams("click_fullscreen_desktop|page_studio_v", DotUtil.toJsonPairs("stat", v == backButton ? "2" : "3"));
            } else if (v == danmuMoreButton) {
                sendPlayerEvent(new VodActionEvent(4));
                MasterLog.debug(TAG, "mOnClickListener-sendEmptyMessageDelayed(HIDE_CONTROLLER)");
            } else if (v == playButton) {
                // The big play button toggles between pause and start according to the player's
                // current state.
                if (getPlayer().isPlaying()) {
                    getPlayer().pause();
                } else {
                    getPlayer().start();
                }
            } else if (v == sendDanmuText) {
                // Without a nickname, the click logs a dot, opens the login dialog and returns
                // early, which also skips scheduling the auto-hide again.
                if (!UserInfoManger.getInstance().hasNickname()) {
                    PointManager.getInstance().dot("click_video_msg|page_studio_v");
                    LoginDialogManager.getInstance().showLoginDialog(getPlayer().getActivity(),
                            getPlayer().getActivity().getClass().getName(),
                            "click_video_msg");
                    return;
                }
                PointManager.getInstance().dotWithParams("click_video_msg|page_studio_v", DotUtil.toJsonPairs("s_type", getPlayer().getScreenType()));
                // The same input event goes both to the input layer and to the player.
                VodShowInputEvent event = new VodShowInputEvent(1);
                sendLayerEvent(DYVodInputLayer.class, event);
                sendPlayerEvent(event);
            } else if (v == danmuButton) {//弹幕开关
                // Flips the button, stores the new switch value, and sends one update event to
                // three layers and on the default EventBus; the stat is "1" when danmu was on
                // before the click and "0" when it was off.
                boolean isSelected = v.isSelected();
                v.setSelected(!isSelected);
                Config.getInstance(getContext()).setVideoDanmuSwitch(!isSelected);
                VodUpdateDanmuStateEvent event = new VodUpdateDanmuStateEvent();
                sendLayerEvent(DYFullControllerLayer.class, event);
                sendLayerEvent(DYHalfControllerLayer.class, event);
                sendLayerEvent(DYVodDanmuOutLayer.class, event);
                EventBus.getDefault().post(event);
                PointManager.getInstance().dotWithParams("click_video_msg_close|page_studio_v", DotUtil.toJsonPairs("s_type", "2", "stat", isSelected ? "1" : "0"));
            } else if (v == praiseButton) {
                sendPlayerEvent(new VodActionEvent(0));
            } else if (v == collectButton) {
                sendPlayerEvent(new VodActionEvent(1));
            } else if (v == shareButton) {
                sendPlayerEvent(new VodActionEvent(5));
            } else if (v == nextButton) {
                getPlayer().nextVideo();
            } else if (v == rewardButton) {
                // Reward, resolution and task each hide the bars with animation before asking
                // their panel layer to open.
                hideController(true);
                sendLayerEvent(DYVodGiftLayer.class, new VodActionEvent(16));
            } else if (v == resolutionText) {
                hideController(true);
                sendLayerEvent(DYVodResolutionLayer.class, new VodResolutionEvent(1));
                String res;
                // Maps resolution 1/2/3 to the dot labels normal/high/super; any other value
                // returns before the dot is sent and before the auto-hide is scheduled again.
                int resolution = getPlayer().getCurrentResolution();
                if (resolution == 1) {
                    res = "normal";
                } else if (resolution == 2) {
                    res = "high";
                } else if (resolution == 3) {
                    res = "super";
                } else {
                    return;
                }
                PointManager.getInstance().dotWithParams("click_video_more_resolution|page_studio_v", DotUtil.toJsonPairs("res", res));
            } else if (v == taskButton) {
                hideController(true);
                sendLayerEvent(DYVodTaskPannelLayer.class, new VodShowIntegeralEvent());
            } else if (v == followLayout) {
                // The bubble click reports the click, hides the bubble and cancels its 5-second
                // timer; with no video detail it stops there, otherwise it follows the author.
                reportFollowTipClick();
                if (followLayout != null) {
                    followLayout.setVisibility(GONE);
                }
                getLayerHandler().removeMessages(MSG_HIDE_FOLLOW_TIP);
                if (videoDetail == null) {
                    return;
                }
                if (statusManager == null) {
                    statusManager = new VodStatusManager(getPlayer().getActivity(), null);
                }
                statusManager.follow(videoDetail.getAuthorUid(), DYFullControllerLayer.class.getName());
            }
            // Back and full-screen are excluded because they leave landscape; every other click
            // that reaches here schedules a new 3-second auto-hide.
            if (v != backButton && v != fullScreenButton) {
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
            }
        }
    };

    /**
     * Reads position and duration through toSeconds as whole numbers and caps the position at the
     * duration. It updates the bar, the buffer mark and both labels, stores the duration for the
     * seek listener, checks whether to show the follow bubble, and returns the position.
     */
    private long updateProgress() {
        long position;
        if (getPlayer() == null) {
            return 0;
        }
        position = (int) DYControllerUtil.toSeconds(getPlayer().getCurrentPos());
        long duration = (int) DYControllerUtil.toSeconds(getPlayer().getDuration());
        if (position > duration) {
            position = duration;
        }
        // This guard avoids dividing by zero; for example, position 90 with duration 360 gives
        // progress 250.
        if (duration > 0) {
            long pos = 1000 * position / duration;
            seekBar.setProgress((int) (pos * 1.0), (int) duration);
        }
        // The secondary progress uses the same per-mille scale, based on the playable duration in
        // seconds.
        int percent = (int) ((1.0 * DYControllerUtil.toSeconds(getPlayer().getPlayableDuration())) / duration * 1000);
        seekBar.setSecondaryProgress(percent);
        this.duration = duration;
        String time = DYControllerUtil.formatTime(position);
        progressText.setText(time);
        durationText.setText(DYControllerUtil.formatTime(this.duration));
        // 检测显示关注气泡的条件
        checkFollowTip((int) position, (int) duration);
        return position;
    }


    /**
     * Positions are whole seconds polled once per second, so the equality test matches on the tick
     * where playback reaches the show time, and only while the bars are hidden.
     */
    private void checkFollowTip(int currentPosition, int duration) {
        if (!isControllerVisible && VodFollowShowTipManager.getShowTime(duration) == currentPosition) {
            MasterLog.debug("VodFollowShowTipManager.getShowTime(duration)=" + VodFollowShowTipManager.getShowTime(duration) + ",cuttentPosition=" + currentPosition);
            // Needs a logged-in user with a nickname and loaded video detail; otherwise no
            // follow-status query is made.
            if (!UserInfoManger.getInstance().hasNickname() || videoDetail == null) {
                return;
            }
            if (statusManager == null) {
                statusManager = new VodStatusManager(getPlayer().getActivity(), null);
            }
            statusManager.queryFollowStatus(videoDetail.getAuthorUid(), getVodFollowStatusCallBack(), DYLandsControllerLayer.class.getName());
        }
    }

    /**
     * Builds the callback for the follow-status query; the bubble is shown only when the user does
     * not already follow the author.
     */
    private VodStatusManager.VodFollowStatusCallBack getVodFollowStatusCallBack() {
        return new VodStatusManager.VodFollowStatusCallBack() {
            @Override
            public void onResult(boolean isFollow) {
                MasterLog.debug("VodFollowShowTipManager FollowStatus=" + isFollow);
                // 未关注时显示关注气泡
                if (!isFollow) {
                    if (followTipView == null) {
                        // The stub is inflated only the first time; later bubbles reuse the
                        // inflated view through followLayout.
                        followTipView = followTipStub.inflate();
                    }
                    followLayout = findViewById(R.id.follow_layout);
                    // If follow_layout is not found, no bubble is shown, no hide timer is set and
                    // no exposure is reported.
                    if (followLayout != null) {
                        SimpleDraweeView avatar = followLayout.findViewById(R.id.follow_iv_avatar);
                        avatar.setImageURI(videoDetail.getOwnerAvatar());
                        followLayout.setVisibility(VISIBLE);
                        followLayout.setOnClickListener(mOnClickListener);
                        // Schedules the bubble's hide after 5 seconds and reports its exposure.
                        getLayerHandler().sendEmptyMessageDelayed(MSG_HIDE_FOLLOW_TIP, 5000);
                        reportFollowTipExposure();
                    }
                }
            }
        };
    }

    /**
     * Two separate if-chains run, so one event can match at most one branch in each: the first
     * covers status, danmu, action, next-video and prepared events, and the second covers praise,
     * collect, width, gift, resolution and gesture events.
     */
    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof DYPlayerStatusEvent) {
            handlePlayerStatus((DYPlayerStatusEvent) event);
        } else if (event instanceof VodUpdateDanmuStateEvent) {
            updateDanmuState();
        } else if (event instanceof VodActionEvent) {
            VodActionEvent vodActionEvent = (VodActionEvent) event;
            // Action 12 shows the next-video label and action 13 shows the bars; other action
            // codes are ignored here.
            if (vodActionEvent.getAction() == 12) {
                showNextVideo();
            } else if (vodActionEvent.getAction() == 13) {
                showController();
            }
        } else if (event instanceof VodUpdateNextVideoEvent) {
            // Stores the next video's text and availability; the label text is set now, but the
            // label is only shown on action 12.
            nextVideoTitle = ((VodUpdateNextVideoEvent) event).getNextVideoId();
            nextVideoText.setText(getResources().getString(R.string.next_video_title_tips, nextVideoTitle));
            isNextVideoAvailable = ((VodUpdateNextVideoEvent) event).isNextAvailable();
        } else if (event instanceof VodPreparedEvent) {
            setVisibility(VISIBLE);
        }

        if (event instanceof VodPraiseEvent) {
            praiseButton.setSelected(((VodPraiseEvent) event).isPraised());
        } else if (event instanceof VodCollectEvent) {
            collectButton.setSelected(((VodCollectEvent) event).isCollected());
        } else if (event instanceof VodWidthUpdateEvent) {
            // Right padding is the screen width minus the reported width: for example, 2340 − 2000
            // gives 340 px of padding.
            setPadding(0, 0, DYWindowUtils.getScreenWidth(getPlayer().getActivity()) - ((VodWidthUpdateEvent) event).getWidth(), 0);
        } else if (event instanceof VodGiftReadyEvent) {
            rewardButton.setVisibility(VISIBLE);
        } else if (event instanceof VodResolutionEvent) {
            VodResolutionEvent vodResolutionEvent = (VodResolutionEvent) event;
            int action = vodResolutionEvent.getResolution();
            // Action 3 sets the label from the pending resolution; action 4 gives the label a
            // background when the last resolution is above 1 and clears it otherwise.
            if (action == 3) {
                updateResolutionText(vodResolutionEvent.getPendingResolution());
            } else if (action == 4) {
                int num = vodResolutionEvent.getLastResolution();
                if (num > 1) {
                    resolutionText.setBackgroundResource(R.drawable.shape_vod_resolution_bg);
                } else {
                    resolutionText.setBackgroundResource(0);
                }
            }
        } else if (event instanceof LPGestureEvent) {
            LPGestureEvent lpEvent = (LPGestureEvent) event;
            int action = lpEvent.getType();
            // Gesture type 0 syncs the gesture view with duration and position, 2 toggles the bars
            // and tells the input layer about the tap, 4 and 5 show brightness and volume, 6
            // previews progress, and 7 seeks by the gesture's value.
            if (action == 0) {
                gestureControlView.updateVideoState(getPlayer().getDuration(), getPlayer().getCurrentPos());
            } else if (action == 2) {
                if (isControllerVisible) {
                    hideController(true);
                } else {
                    showController();
                }
                sendLayerEvent(DYVodInputLayer.class, new VodOnScreenClickEvent());
            } else if (action == 4) {
                gestureControlView.showBrightnessControl(lpEvent.getValue());
            } else if (action == 5) {
                gestureControlView.showVolumeControl(lpEvent.getValue());
            } else if (action == 6) {
                gestureControlView.updateVideoProgress(lpEvent.getValue());
            } else if (action == 7) {
                seekByOffset(lpEvent.getValue());
            }
        }
    }

    /**
     * The final position is current plus offset × 1000; results below 1000 become 0 and are capped
     * at the player's duration. For example, current 5000 and offset 10 give 15000, while current
     * 3000 and offset −5 give −2000 and so 0.
     */
    private void seekByOffset(int offset) {
        long currentPosition = getPlayer().getCurrentPos();
        long duration = getPlayer().getDuration();
        long newPosition = currentPosition + offset;
        if (newPosition > duration) {
            newPosition = duration;
            offset = (int) (duration - currentPosition);
        }

        if (newPosition < 0) {
            newPosition = 0;
            offset = (int) (0 - currentPosition);
        }
        newPosition = (currentPosition + offset * 1000) >= 1000 ? (currentPosition + offset * 1000) : 0;
        newPosition = newPosition > getPlayer().getDuration() ? getPlayer().getDuration() : newPosition;
        getPlayer().seekTo(newPosition);
    }

    /**
     * Resolution 3, 2 and 1 pick the original, super and high strings; any other value hides the
     * label instead.
     */
    private void updateResolutionText(int resolution) {
        if (resolution == 3) {
            resolutionText.setText(R.string.resolution_original);
        } else if (resolution == 2) {
            resolutionText.setText(R.string.resolution_super);
        } else if (resolution == 1) {
            resolutionText.setText(R.string.resolution_high);
        } else {
            resolutionText.setVisibility(GONE);
        }
    }

    /**
     * Does nothing when no next title is stored; otherwise it shows the label and drops the bars
     * at once, without animation.
     */
    private void showNextVideo() {
        if (!TextUtils.isEmpty(nextVideoTitle)) {
            nextVideoText.setVisibility(VISIBLE);
            hideController(false);
        }
    }

    private void updateDanmuState() {
        // Reads the stored danmu switch so this button matches changes made from other layers.
        danmuButton.setSelected(Config.getInstance(getContext()).isVideoDanmuSwitch());
    }

    /**
     * Maps the four player status codes onto the pause/stall flags and the play and next buttons.
     */
    private void handlePlayerStatus(DYPlayerStatusEvent event) {
        switch (event.status) {
            case 6101:
                isPaused = true;
                playButton.setImageResource(R.drawable.dy_big_player);
                break;
            case 6102:
                isPaused = false;
                playButton.setImageResource(R.drawable.dy_big_pause);
                break;
            case 6103:
                // 6103 hides play and next only if play is showing and not paused, and it always
                // sets isStalled.
                if (playButton.getVisibility() == VISIBLE && !isPaused) {
                    playButton.setVisibility(GONE);
                    nextButton.setVisibility(GONE);
                }
                isStalled = true;
                break;
            case 6104:
                isStalled = false;
                // 6104 clears the stall and shows play and next again only while the bars are
                // visible.
                if (isControllerVisible) {
                    playButton.setVisibility(VISIBLE);
                    nextButton.setVisibility(VISIBLE);
                }
                break;
        }
    }

    /**
     * Cancels any running animation first and removes its listener, so an earlier hide's end
     * callback cannot set the view to GONE after a later show. Show sets the view visible before
     * it starts, and hide sets it to GONE when the new animation ends. A null view is ignored.
     */
    private void animateView(final View view, int animationId, final boolean isShow) {
        if (view != null) {
            Animation oldAni = view.getAnimation();
            if (oldAni != null) {
                oldAni.setAnimationListener(null);
                oldAni.cancel();
            }
            if (isShow) {
                view.setVisibility(VISIBLE);
            }
            Animation ani = AnimationUtils.loadAnimation(getContext(), animationId);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setAnimation(null);
                    if (!isShow) {
                        view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(ani);
        }
    }

    /**
     * Public, so callers outside this class can sync the play icon; isPaused becomes the opposite
     * of the argument, with the pause icon while playing and the play icon otherwise.
     */
    public void setPlayUI(boolean isPlayEnable) {
        isPaused = !isPlayEnable;
        if (isPlayEnable) {
            playButton.setImageResource(R.drawable.dy_big_pause);
        } else {
            playButton.setImageResource(R.drawable.dy_big_player);
        }
    }

    private void reportFollowTipExposure() {
        // Reports the bubble's exposure with the page id, the value 2 and the stored video detail.
        VodDotManager.showVideoAuthorOrder("page_studio_v", 2, videoDetail);
    }

    private void reportFollowTipClick() {
        // Reports a bubble click with the same page id, value and detail as the exposure report.
        VodDotManager.clickVideoAuthorOrder("page_studio_v", 2, videoDetail);
    }
}
