/*
 * Drives the full-screen vod controller overlay: a seek bar, time labels, a big play/pause button
 * and a danmu toggle, plus share, danmu, collect, praise, reward and task buttons that show while
 * that controller is hidden. Two handler messages keep it running. MSG_SHOW_PROGRESS refreshes the
 * bars and labels from the player once a second and reschedules itself, and MSG_HIDE_CONTROLLER
 * hides the controller three seconds after the last interaction unless playback is paused.
 * Lifecycle callbacks start and stop these loops, and onEvent updates counts and states from layer
 * events. Button taps go out as player or layer events, and onCreate must run first because it
 * looks up every view the other methods use.
 */
package tv.douyu.vod.fullscreen.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.player.widget.ProgressView;
import com.evmeto.player.widget.VodSeekBar;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.Config;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.event.LPGestureEvent;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.DYControllerUtil;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodCollectEvent;
import tv.douyu.vod.event.VodGiftReadyEvent;
import tv.douyu.vod.event.VodInfoUpdateEvent;
import tv.douyu.vod.event.VodPraiseEvent;
import tv.douyu.vod.event.VodShareNumEvent;
import tv.douyu.vod.event.VodShowInputEvent;
import tv.douyu.vod.event.VodShowIntegeralEvent;
import tv.douyu.vod.event.VodUpdateDanmuStateEvent;
import tv.douyu.vod.giftpanel.view.VodTaskGuideWindow;
import tv.douyu.vod.halfscreen.layer.DYHalfControllerLayer;
import tv.douyu.vod.landscapescreen.layer.DYLandsControllerLayer;
import tv.douyu.vod.outlayer.DYVodDanmuOutLayer;
import tv.douyu.vod.outlayer.DYVodGiftLayer;
import tv.douyu.vod.outlayer.DYVodInputLayer;
import tv.douyu.vod.outlayer.DYVodTaskPannelLayer;

/**
 * 录播控制面板层.
 */
public class DYFullControllerLayer extends DYVodAbsLayer implements View.OnClickListener {
    private static String TAG = DYFullControllerLayer.class.getSimpleName();

    private static final int MSG_HIDE_CONTROLLER = 1;
    private static final int MSG_SHOW_PROGRESS = 2;
    /**
     * Idle time after the last show, click or seek before MSG_HIDE_CONTROLLER fires.
     */
    private static final long HIDE_DELAY_MS = 3000L;
    private static final String SLIDE_TIP_KEY = "vod_first_slide_tip";
    private Context mContext;

    /**
     * 大播放按钮
     */
    private ImageView bigPlayerView;

    /**
     * 控制层
     */
    private LinearLayout controlLayout;

    /**
     * 播放进度
     */
    private TextView currentTimeView;

    /**
     * 播放进度条
     */
    private VodSeekBar seekBar;

    /**
     * 总时长
     */
    private TextView totalTimeView;

    /**
     * 弹幕开关
     */
    private ImageView pauseView;

    private TextView shareView;
    /**
     * Last known share count, never negative; set in onVideoInfoConnect and raised by
     * VodShareNumEvent.
     */
    private long shareCount;
    private TextView danmuView;
    private TextView collectView;
    private TextView praiseView;
    private TextView rewardView;
    private View taskView;

    /**
     * 控制层是否显示
     */
    private boolean isControllerShown;
    /**
     * 是否暂停
     */
    private boolean isPaused;
    private boolean isBuffering;

    private View buttonOutLayerView;
    private AudioManager audioManager;

    /**
     * Taken from the base layer at field initialisation, so both message loops run on the layer's
     * own handler and are delivered to layerHandleMessage.
     */
    private Handler mHandler = getLayerHandler();
    /**
     * Duration as stored by updateProgress after conversion with DYControllerUtil.toSeconds;
     * onProgressChanged uses it to turn a bar value into a time label.
     */
    private long totalDuration;

    /**
     * Handles the big play button and the danmu toggle, both of which restart the hide countdown.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancelling first and re-posting at the end means the three-second hide timer counts
            // from this click, not from an earlier one.
            mHandler.removeMessages(MSG_HIDE_CONTROLLER);
            if (v == bigPlayerView) {
                // Only the player is told to start or pause here; the button image follows later
                // through setPlayUI when handlePlayerStatus receives the matching status.
                if (getPlayer().isPlaying()) {
                    getPlayer().pause();
                } else {
                    getPlayer().start();
                }
            } else if (v == pauseView) {
                // The selected state mirrors the stored danmu switch, so flipping it and saving
                // the new value keeps the view and Config in step.
                boolean selected = v.isSelected();
                v.setSelected(!selected);
                Config.getInstance(getContext()).setVideoDanmuSwitch(!selected);
                VodUpdateDanmuStateEvent lse = new VodUpdateDanmuStateEvent();
                // 同步其他层的弹幕开关状态
                sendLayerEvent(DYLandsControllerLayer.class, lse);
                sendLayerEvent(DYHalfControllerLayer.class, lse);
                sendLayerEvent(DYVodDanmuOutLayer.class, lse);

                // 通知弹幕显示
                EventBus.getDefault().post(lse);
                //弹幕开启关闭统计
                PointManager.getInstance().addDotWithParams("click_video_msg_close|page_studio_v", DotUtil.toJsonPairs(new String[]{"s_type", "1", "stat", selected ? "1" : "0"}));
            }
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);

        }
    };
    /**
     * The bar runs from 0 to 1000 (set in onCreate), so each step is a thousandth of the video.
     */
    protected SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Setting isSeeking stops the MSG_SHOW_PROGRESS loop from moving the thumb under the
            // finger, and removing the hide message keeps the controller up during the drag.
            isSeeking = true;
            MasterLog.debug(TAG, "onStartTrackingTouch()-removeMessages(SHOW_PROGRESS)");
            mHandler.removeMessages(MSG_SHOW_PROGRESS);
            mHandler.removeMessages(MSG_HIDE_CONTROLLER);
            // 拖拽过程静音
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Progress set by updateProgress also triggers this callback; skipping non-user
            // changes keeps the time label driven by the player in that case.
            if (!fromUser) {
                return;
            }

            long duration = totalDuration;
            // Maps the bar value back to a time, for example totalDuration 120 and progress 250
            // give 120 * 250 / 1000 = 30.
            long newposition = (duration * progress) / 1000L;
            seekBar.updateProgressView(progress);
            String time = DYControllerUtil.formatTime(newposition);
            if (currentTimeView != null) {
                currentTimeView.setText(time);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            getPlayer().seekTo((totalDuration * seekBar.getProgress()));
            MasterLog.debug(TAG, "onStopTrackingTouch()-removeMessages(SHOW_PROGRESS)");
            // The refresh loop is cleared, the sound is unmuted, and the loop restarts one second
            // later so the player has time to reach the new position before the bar is read again.
            mHandler.removeMessages(MSG_SHOW_PROGRESS);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            isSeeking = false;
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);

            // Restarts the hide countdown that onStartTrackingTouch cancelled.
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
        }

    };
    private ProgressView progressView;
    private boolean isSeeking;//判断点击还是在拖动滑块
    private SpHelper spHelper;
    private VodTaskGuideWindow taskGuideWindow;
    /**
     * Read once in onCreate; decides whether the task button is shown and so whether showTaskGuide
     * can ever run.
     */
    private boolean taskEntryEnabled;
    /**
     * Reset to 0 on each onVideoChanged; showTaskGuide returns early while it is above 0.
     */
    private int taskGuideShowCount;
    /**
     * Set by onVideoChanged; the task guide is only shown for vertical videos.
     */
    private boolean isVertical;

    /**
     * Inflates the controller layout into this layer and keeps the audio service so a drag on the
     * seek bar can mute the music stream.
     */
    public DYFullControllerLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.dy_vod_layer_full_screen_controller, this, true);
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onCreate() {
        // Views are looked up here rather than in the constructor, so every other method assumes
        // onCreate has already run.
        taskEntryEnabled = NewStartConfigInfoManager.getInstance().isEnabled();
        progressView = (ProgressView) findViewById(R.id.dy_vod_layer_full_screen_controller_progress);
        bigPlayerView = (ImageView) findViewById(R.id.dy_vod_layer_full_screen_controller_bigPlayer);
        controlLayout = (LinearLayout) findViewById(R.id.dy_vod_layer_full_screen_controller_layout);
        currentTimeView = (TextView) findViewById(R.id.dy_vod_layer_full_screen_controller_time_current);
        seekBar = (VodSeekBar) findViewById(R.id.dy_vod_layer_full_screen_controller_seekbar);
        totalTimeView = (TextView) findViewById(R.id.dy_vod_layer_full_screen_controller_time_total);
        pauseView = (ImageView) findViewById(R.id.dy_vod_layer_full_screen_controller_pause);

        buttonOutLayerView = findViewById(R.id.vod_button_outlayer);
        shareView = (TextView) findViewById(R.id.vod_share);
        danmuView = (TextView) findViewById(R.id.vod_danmu);
        collectView = (TextView) findViewById(R.id.vod_collect);
        praiseView = (TextView) findViewById(R.id.vod_prise);
        rewardView = (TextView) findViewById(R.id.vod_reward);
        taskView = findViewById(R.id.vod_task);

        shareView.setOnClickListener(this);
        danmuView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        rewardView.setOnClickListener(this);
        taskView.setOnClickListener(this);
        // Hiding the task button also blocks showTaskGuide, which returns when this view is not
        // visible.
        taskView.setVisibility(taskEntryEnabled ? VISIBLE : GONE);

        // Both bars use the same 0 to 1000 scale as updateProgress and the seek listener.
        if (progressView != null) {
            progressView.setMax(1000);
            progressView.setProgressColor(Color.parseColor("#ff7700"), Color.parseColor("#99ffffff"), Color.parseColor("#4dffffff"));
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(mSeekListener);
            seekBar.setMax(1000);
            seekBar.setProgressColor(Color.parseColor("#ff7700"), Color.parseColor("#99ffffff"), Color.parseColor("#4dffffff"));
            seekBar.setThumb((BitmapDrawable) getResources().getDrawable(R.drawable.icon_vod_seekbar_thumb));
            seekBar.setThumbOffset(0);
        }
        // The layer stays hidden until onVideoPrepared or onSeamlessSwitchPlayer makes it visible.
        setVisibility(View.GONE);

        bigPlayerView.setOnClickListener(mClickListener);
        pauseView.setOnClickListener(mClickListener);
        // Initialises the danmu toggle from the stored switch before the user can touch it.
        updateDanmuState();
        spHelper = new SpHelper();
    }

    @Override
    public void onVideoPrepared() {
        // The layer is made visible before showTaskGuide because that method returns when the
        // layer is not visible.
        setVisibility(View.VISIBLE);
        showTaskGuide();
        MasterLog.debug(TAG, "onVideoPrepared()-sendEmptyMessage(SHOW_PROGRESS)");
        // Starts the once-a-second progress loop.
        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
    }

    @Override
    public void onSeamlessSwitchPlayer() {
        super.onSeamlessSwitchPlayer();
        // A swapped-in player may already be playing, so the button image is synced from it
        // directly.
        setPlayUI(getPlayer().isPlaying());
        setVisibility(VISIBLE);
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean bean) {
        // A value that parses negative is clamped to 0, and 0 shows the plain share label instead
        // of a number.
        shareCount = Math.max(0, DYNumberUtils.parseLong(bean.getShareNum()));
        if (shareCount > 0) {
            shareView.setText(DYNumberUtils.formatNumber(shareCount));
        } else {
            shareView.setText(getResources().getString(R.string.share));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MasterLog.debug(TAG, "onResume()-sendEmptyMessage(SHOW_PROGRESS)");
        // Restarts the progress loop stopped by onLeave.
        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
    }

    @Override
    public void onLeave() {
        super.onLeave();
        MasterLog.debug(TAG, "onLeave() removeMessages(SHOW_PROGRESS)");
        // Stops the progress loop while the page is away so the player is not polled.
        mHandler.removeMessages(MSG_SHOW_PROGRESS);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Pausing before showController lets the button take its play image if the player then
        // reports not playing; isPaused then keeps MSG_HIDE_CONTROLLER from hiding the controller
        // before autoNextVideo.
        getPlayer().pause();
        resetControllerState();
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        MasterLog.debug(TAG, "onExit() removeMessages(SHOW_PROGRESS)");
        mHandler.removeMessages(MSG_SHOW_PROGRESS);
        // Removes the progress loop and any open guide window so neither outlives the activity.
        dismissTaskGuide();
    }

    @Override
    public void onVideoChanged(boolean isVertical) {
        super.onVideoChanged(isVertical);
        // For a vertical video the controller is collapsed and the whole layer hidden; for a
        // horizontal one only the shared resets below run.
        if (isVertical) {
            isControllerShown = false;
            setPlayUI(true);
            hideController();
            setVisibility(GONE);
        }
        taskGuideShowCount = 0;
        this.isVertical = isVertical;
        // The reward button stays hidden for a new video until a VodGiftReadyEvent arrives.
        rewardView.setVisibility(View.GONE);
        DYKeyboardUtils.hideKeyboard(getContext());
        dismissTaskGuide();
    }

    @Override
    public void onStopPlay() {
        super.onStopPlay();
        setPlayUI(false);
    }

    /**
     * Swaps the bottom action buttons and the thin progress view for the full controller and the
     * big play button, and schedules its own hide.
     */
    private void showController() {
        isControllerShown = true;
        //隐藏点赞分享等按钮
        buttonOutLayerView.setVisibility(GONE);
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);

        progressView.setVisibility(View.GONE);
        controlLayout.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
        // Syncing the image here also sets isPaused, which decides whether the scheduled hide will
        // take effect.
        setPlayUI(getPlayer().isPlaying());
        bigPlayerView.setVisibility(VISIBLE);
        dismissTaskGuide();
    }

    /**
     * Reverse of showController; it does not cancel a pending hide message, and a hide message
     * arriving later finds the controller already hidden.
     */
    private void hideController() {
        isControllerShown = false;
        //点赞分享可展示的UI
        buttonOutLayerView.setVisibility(VISIBLE);

        progressView.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);
        bigPlayerView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vod_danmu:
                // Users without a nickname are sent to the login dialog and the input event is not
                // sent.
                if (!UserInfoManger.getInstance().hasNickname()) {
                    PointManager.getInstance().addDot("click_video_msg|page_studio_v"); //点弹幕
                    LoginDialogManager.getInstance().showLoginDialog(getPlayer().getActivity(), getPlayer().getActivity().getClass().getName(), "click_video_msg");
                    return;
                }
                //点弹幕
                PointManager.getInstance().addDotWithParams("click_video_msg|page_studio_v", DotUtil.toJsonPairs(new String[]{"s_type", getPlayer().getScreenType()}));
                // The same input event goes to the input layer and to the player.
                VodShowInputEvent inputEvent = new VodShowInputEvent(1);
                sendLayerEvent(DYVodInputLayer.class, inputEvent);
                sendPlayerEvent(inputEvent);
                break;
            case R.id.vod_prise:
                // Praise, collect and share are not handled here; each is forwarded to the player
                // as a VodActionEvent with its own code.
                sendPlayerEvent(new VodActionEvent(0));
                break;
            case R.id.vod_collect:
                sendPlayerEvent(new VodActionEvent(1));
                break;
            case R.id.vod_share:
                sendPlayerEvent(new VodActionEvent(5));
                break;
            case R.id.vod_task:
                sendLayerEvent(DYVodTaskPannelLayer.class, new VodShowIntegeralEvent());
                break;
            case R.id.vod_reward:
                sendLayerEvent(DYVodGiftLayer.class, new VodActionEvent(16));
                break;
        }
    }

    /**
     * Called on completion: shows the controller and then asks the player to move to the next
     * video.
     */
    private void resetControllerState() {
        showController();
        getPlayer().autoNextVideo();
    }

    @Override
    public void layerHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_CONTROLLER:
                // While paused the controller stays on screen until the user hides it with a
                // gesture.
                if (!isPaused) {
                    hideController();
                }
                break;
            case MSG_SHOW_PROGRESS:
                // The loop reschedules only when not seeking; a drag ends it, and
                // onStopTrackingTouch starts it again.
                if (!isSeeking) {
                    updateProgress();
                    msg = mHandler.obtainMessage(MSG_SHOW_PROGRESS);
                    MasterLog.debug(TAG, "handleMessage SHOW_PROGRESS");
                    MasterLog.debug(TAG, "sendMessageDelayed(1000)");
                    mHandler.sendMessageDelayed(msg, 1000);
                }
                break;
        }
    }

    private long updateProgress() {
        if (getPlayer() == null) {
            return 0;
        }

        // Both values are converted with DYControllerUtil.toSeconds and cast to int before the bar
        // ratio is worked out.
        int position = (int) DYControllerUtil.toSeconds(getPlayer().getCurrentPos());
        int duration = (int) DYControllerUtil.toSeconds(getPlayer().getDuration());
        // Clamping keeps the bar at or below 1000 when the reported position overshoots the
        // duration.
        if (position > duration) {
            position = duration;
        }
        if (duration > 0) {
            // For example, position 30 of duration 120 gives 1000 * 30 / 120 = 250; a zero
            // duration skips the bars.
            int pos = (int) (1000 * position * 1.0 / duration);
            progressView.setProgress(pos, duration);
            seekBar.setProgress(pos, duration);
        }

        // The buffered share on the same 1000 scale, for example 60 playable of 120 gives 500.
        int percent = (int) (DYControllerUtil.toSeconds(getPlayer().getPlayableDuration()) * 1.0 / duration * (1000));
        progressView.setSecondaryProgress(percent);
        seekBar.setSecondaryProgress(percent);
        // Stored for the seek listener, which reads it while this loop is stopped.
        totalDuration = duration;
        currentTimeView.setText(DYControllerUtil.formatTime(position));
        totalTimeView.setText(DYControllerUtil.formatTime(totalDuration));

        return position;
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // The two if chains are separate, so one event is tested against both sets of types.
        if (event instanceof DYPlayerStatusEvent) {
            handlePlayerStatus((DYPlayerStatusEvent) event);
        } else if (event instanceof VodUpdateDanmuStateEvent) {
            updateDanmuState();
        }
        if (event instanceof VodPraiseEvent) {
            updatePraise((VodPraiseEvent) event);
        } else if (event instanceof VodCollectEvent) {
            updateCollect((VodCollectEvent) event);
        } else if (event instanceof VodInfoUpdateEvent) {
            updatePraiseFromInfo((VodInfoUpdateEvent) event);
        } else if (event instanceof VodShareNumEvent) {
            // The stored share count is raised by one and shown; for example, 12 becomes 13.
            shareView.setText(DYNumberUtils.formatNumber(++shareCount));
        } else if (event instanceof VodGiftReadyEvent) {
            rewardView.setVisibility(View.VISIBLE);
        } else if (event instanceof LPGestureEvent) {
            int type = ((LPGestureEvent) event).getType();
            // Gesture type 2 toggles the controller and type 8 moves to the next video; other
            // types are ignored.
            if (type == 2) {
                if (isControllerShown) {
                    hideController();
                } else {
                    showController();
                }
            } else if (type == 8) {
                getPlayer().nextVideo();
            }
        }
    }

    /**
     * 从播放页面信息及时更新 点赞数
     * @param event
     */
    private void updatePraiseFromInfo(VodInfoUpdateEvent event) {
        // The count comes from the video info's getVuc value; a result of 0 or less shows the
        // plain praise label.
        long realPraiseNum = DYNumberUtils.parseLong(event.getVideoInfo().getVuc());
        if (realPraiseNum > 0) {
            praiseView.setText(DYNumberUtils.formatNumber(realPraiseNum));
        } else {
            praiseView.setText(getResources().getString(R.string.vod_praise));
        }
    }

    private void updatePraise(VodPraiseEvent event) {
        // The selected state follows isPraised, and a positive getTargetId is shown as the count.
        praiseView.setSelected(event.isPraised());
        if (event.getTargetId() > 0) {
            praiseView.setText(DYNumberUtils.formatNumber(event.getTargetId()));
        } else {
            praiseView.setText(getResources().getString(R.string.vod_praise));
        }
    }

    private void updateCollect(VodCollectEvent event) {
        collectView.setSelected(event.isCollected());
        // A positive getVideoId is shown as the number on the collect button; otherwise the plain
        // collect label is used.
        if (event.getVideoId() > 0) {
            collectView.setText(DYNumberUtils.formatNumber(event.getVideoId()));
        } else {
            collectView.setText(getResources().getString(R.string.collect));
        }
    }

    private void updateDanmuState() {
        // Reads the stored switch, which the pauseView click handler writes.
        pauseView.setSelected(Config.getInstance(getContext()).isVideoDanmuSwitch());
    }

    private void handlePlayerStatus(DYPlayerStatusEvent event) {
        switch (event.status) {
            // Only the button image and the buffering flag change here: status 6101 selects the
            // play image and 6102 the pause image.
            case 6101:
                setPlayUI(false);
                break;
            case 6102:
                setPlayUI(true);
                break;
            case 6103:
                // While buffering, the big button is hidden unless playback is paused.
                if (bigPlayerView.getVisibility() == VISIBLE && !isPaused) {
                    bigPlayerView.setVisibility(GONE);
                }
                isBuffering = true;
                break;
            case 6104:
                isBuffering = false;
                break;
        }
    }

    /**
     * 设置播放按钮状态.
     *
     * @param isPlaying 是否播放
     */
    public void setPlayUI(boolean isPlaying) {
        // isPaused is derived only here, and MSG_HIDE_CONTROLLER and the buffering case both read
        // it.
        isPaused = !isPlaying;
        if (isPlaying) {
            bigPlayerView.setImageResource(R.drawable.dy_big_pause);
        } else {
            bigPlayerView.setImageResource(R.drawable.dy_big_player);
        }
    }

    private void showTaskGuide() {
        // Skipped once the stored count reaches 3, if the stored time is today, after one showing
        // per video, for a horizontal video, or when the layer or the task button is not visible.
        int taskGuideTimes = spHelper.getInt("key_vod_task_guide_times");
        if (taskGuideTimes >= 3
                || DYDateUtils.isSameDay(spHelper.getLong("key_vod_task_guide_time"), System.currentTimeMillis())
                || getVisibility() != VISIBLE
                || taskGuideShowCount > 0
                || !isVertical
                || taskView.getVisibility() != VISIBLE) {
            return;
        }

        // The window is built now, but showAtAnchor is posted to the task button so it runs after
        // this call returns rather than during it.
        taskGuideWindow = new VodTaskGuideWindow(getPlayer().getActivity(), 2);
        taskView.post(new Runnable() {
            @Override
            public void run() {
                taskGuideWindow.showAtAnchor(taskView);
            }
        });
    }

    private void dismissTaskGuide() {
        // Safe to call when no guide was ever created or it is already closed.
        if (taskGuideWindow != null && taskGuideWindow.isShowing()) {
            taskGuideWindow.dismiss();
        }
    }
}
