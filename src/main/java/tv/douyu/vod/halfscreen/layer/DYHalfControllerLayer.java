/*
 * Runs the half-screen video controls: it inflates its layout, wires the buttons and the seek bar,
 * and updates its UI from player callbacks, layer events and messages on one handler. Three
 * message codes drive timed work: a progress refresh that repeats every second while the video is
 * prepared and no drag is in progress, a delayed auto-hide that does nothing while paused, and a
 * check every second that shows the next-video tip near the end. showControls and hideControls
 * switch between the full control set and the slim progress view. setPlayUI keeps isPaused and the
 * big button icon in step with playback. Danmu switch changes are saved to Config and sent to the
 * sibling layers and EventBus.
 */
package tv.douyu.vod.halfscreen.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.player.widget.ProgressView;
import com.evmeto.player.widget.VodSeekBar;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.Config;
import tv.douyu.liveplayer.event.LPGestureEvent;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.DYControllerUtil;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodPlayCompleteEvent;
import tv.douyu.vod.event.VodPreparedEvent;
import tv.douyu.vod.event.VodUpdateDanmuStateEvent;
import tv.douyu.vod.event.VodUpdateNextVideoEvent;
import tv.douyu.vod.fullscreen.layer.DYFullControllerLayer;
import tv.douyu.vod.landscapescreen.layer.DYLandsControllerLayer;
import tv.douyu.vod.outlayer.DYVodDanmuOutLayer;
import tv.douyu.vod.outlayer.DYVodRecomLayer;

public class DYHalfControllerLayer extends DYVodAbsLayer implements View.OnClickListener {

    /**
     * Message codes handled in layerHandleMessage; each is removed and posted on its own, so each
     * timed task can be cancelled without touching the others.
     */
    private static final int MSG_HIDE_CONTROLLER = 1;
    private static final int MSG_SHOW_PROGRESS = 2;
    private static final int MSG_CHECK_NEXT_VIDEO = 3;

    /**
     * The controls auto-hide 3 * 1000 = 3000 ms after they are shown or after a click.
     */
    private static final long HIDE_DELAY_MS = 3 * 1000;
    private static String TAG = DYHalfControllerLayer.class.getSimpleName();
    /**
     * Set during construction, after the superclass constructor has run. All messages in this
     * class go through this one handler, so removeMessages here cancels what was posted here.
     */
    private Handler layerHandler2 = getLayerHandler();
    private ProgressView progressView;
    private RelativeLayout controlLayout;
    private ImageView bigPlayButton;
    private TextView currentTimeView;
    private VodSeekBar seekBar;
    private TextView totalTimeView;
    private ImageView fullScreenButton;
    private ImageView pauseButton;
    private ImageView backButton;
    private ImageView moreButton;
    private ImageView shareButton;

    private View controlBackground;
    private TextView nextTitleView;


    /**
     * True while the user drags the seek bar; it stops the progress refresh from moving the thumb
     * under the finger.
     */
    private boolean isSeeking;
    /**
     * Length in whole seconds, stored by updateProgress. The seek listener uses it to turn the
     * 0–1000 bar scale into a time.
     */
    private long duration;
    /**
     * Read by the tap gesture to decide between showing and hiding the controls.
     */
    private boolean controlsShowing;
    /**
     * Written only by setPlayUI. While it is true, MSG_HIDE_CONTROLLER leaves the controls on
     * screen.
     */
    private boolean isPaused;
    /**
     * Set back to true whenever more than 3 s remain and cleared once the tip appears, so the tip
     * shows once each time playback nears the end.
     */
    private boolean nextTipPending = true;
    /**
     * Set and cleared by player status events; while it is true the next-video tip is held back.
     */
    private boolean isBuffering;
    /**
     * Gates the progress refresh; until it is true, MSG_SHOW_PROGRESS does nothing and is not
     * posted again.
     */
    private boolean isPrepared = false;
    /**
     * Filled in by VodUpdateNextVideoEvent; while it is null or empty, checkNextVideoTip returns
     * at once.
     */
    private String nextVideoTitle;
    private Context context;
    private AudioManager audioManager;

    /**
     * Inflates the layout straight into this view, with attach set to true, and keeps the
     * AudioManager that mutes music during a seek drag. View lookups wait until onCreate.
     */
    public DYHalfControllerLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dy_vod_layer_half_screen_controller, this, true);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Binds the child views, sets up both bars and starts with the layer hidden. Back, more and
     * share go to this class's onClick. Big play, full screen and the danmu toggle go to
     * mClickListener, which also restarts the auto-hide timer.
     */
    @Override
    public void onCreate() {
        progressView = (ProgressView) findViewById(R.id.dy_vod_layer_half_screen_controller_progress);
        bigPlayButton = (ImageView) findViewById(R.id.dy_vod_layer_half_screen_controller_bigPlayer);
        controlLayout = (RelativeLayout) findViewById(R.id.dy_vod_layer_half_screen_controller_layout);

        currentTimeView = (TextView) findViewById(R.id.dy_vod_layer_half_screen_controller_time_current);
        seekBar = (VodSeekBar) findViewById(R.id.dy_vod_layer_half_screen_controller_seekbar);
        totalTimeView = (TextView) findViewById(R.id.dy_vod_layer_half_screen_controller_time_total);
        fullScreenButton = (ImageView) findViewById(R.id.dy_vod_layer_half_screen_controller_full_screen);

        pauseButton = (ImageView) findViewById(R.id.dy_vod_layer_half_screen_controller_pause);
        backButton = (ImageView) findViewById(R.id.dy_vod_layer_half_screen_controller_back);
        moreButton = (ImageView) findViewById(R.id.dy_vod_layer_half_screen_controller_more);
        shareButton = (ImageView) findViewById(R.id.dy_vod_layer_half_screen_controller_share);

        controlBackground = findViewById(R.id.dy_vod_layer_half_screen_controller_view);
        nextTitleView = (TextView) findViewById(R.id.dy_vod_layer_half_screen_controller_next_title);

        if (progressView != null) {
            // Both bars use a 0–1000 scale: progress = 1000 * position / duration, so 30 s of 120
            // s gives 250.
            progressView.setMax(1000);
            int normalColor = Color.parseColor("#ff7700");
            int secondaryColor = Color.parseColor("#99ffffff");
            int unSeekableColor = Color.parseColor("#4dffffff");
            progressView.setProgressColor(normalColor, secondaryColor, unSeekableColor);
        }

        if (null != seekBar) {
            seekBar.setOnSeekBarChangeListener(mSeekListener);
            seekBar.setMax(1000);
            int normalColor = Color.parseColor("#ff7700");
            int secondaryColor = Color.parseColor("#99ffffff");
            int unSeekableColor = Color.parseColor("#4dffffff");
            seekBar.setProgressColor(normalColor, secondaryColor, unSeekableColor);
            BitmapDrawable bitmapDrawable = (BitmapDrawable) this.getResources().getDrawable(R.drawable.icon_vod_seekbar_thumb);
            seekBar.setThumb(bitmapDrawable);
            seekBar.setThumbOffset(0);
        }
        // The layer stays gone until onVideoPrepared, onSeamlessSwitchPlayer or a VodPreparedEvent
        // makes it visible.
        setVisibility(GONE);
        bigPlayButton.setOnClickListener(mClickListener);
        fullScreenButton.setOnClickListener(mClickListener);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        pauseButton.setOnClickListener(mClickListener);

        // Matches the toggle's selected state to the saved danmu switch.
        updateDanmuState();
    }


    @Override
    public void onVideoPrepared() {
        // isPrepared must be set before MSG_SHOW_PROGRESS is handled, or the refresh stops on its
        // first run.
        isPrepared = true;
        setVisibility(VISIBLE);
        MasterLog.debug(TAG, "onVideoPrepared()-sendEmptyMessage(SHOW_PROGRESS)");
        layerHandler2.sendEmptyMessage(MSG_SHOW_PROGRESS);
        // Showing the controls also arms the 3 s auto-hide; the landscape controller layer is then
        // told the video is prepared.
        showControls();
        sendLayerEvent(DYLandsControllerLayer.class, new VodPreparedEvent());
    }

    @Override
    public void onSeamlessSwitchPlayer() {
        super.onSeamlessSwitchPlayer();
        isPrepared = true;
        setPlayUI(getPlayer().isPlaying());
        setVisibility(VISIBLE);
        if (getPlayer().isPlaying()) {
            hideControls();
        } else {
            showControls();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterLog.debug(TAG, "onResume()-sendEmptyMessage(SHOW_PROGRESS)");
        // Restarts the one-second progress refresh that onLeave stopped.
        layerHandler2.sendEmptyMessage(MSG_SHOW_PROGRESS);
        showControls();
    }

    @Override
    public void onLeave() {
        super.onLeave();
        MasterLog.debug(TAG, "onLeave() removeMessages(SHOW_PROGRESS)");
        // Stops the progress refresh while the page is away.
        layerHandler2.removeMessages(MSG_SHOW_PROGRESS);
        hideControls();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Pauses, then setCompleteView(true) shows the controls and asks the player to advance on
        // its own; the next-video tip is hidden.
        getPlayer().pause();
        setCompleteView(true);
        nextTitleView.setVisibility(GONE);
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        MasterLog.debug(TAG, "onExit() removeMessages(SHOW_PROGRESS)");
        // Stops the progress refresh when the activity finishes.
        layerHandler2.removeMessages(MSG_SHOW_PROGRESS);
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean detailBean) {
        super.onVideoInfoConnect(detailBean);
        // Starts the once-a-second next-video check. It posts itself again every time, so it runs
        // until onVideoChanged removes it.
        layerHandler2.sendEmptyMessage(MSG_CHECK_NEXT_VIDEO);
    }

    @Override
    public void onVideoChanged(boolean isVertical) {
        super.onVideoChanged(isVertical);
        setPlayUI(true);
        setVisibility(GONE);
        hideControls();
        controlsShowing = false;
        DYKeyboardUtils.hideKeyboard(getContext());
        layerHandler2.removeMessages(MSG_CHECK_NEXT_VIDEO);
        nextTipPending = true;
        nextVideoTitle = null;
        nextTitleView.setVisibility(GONE);
    }

    @Override
    public void onStopPlay() {
        super.onStopPlay();
        setPlayUI(false);
    }

    private void showControls() {
        controlsShowing = true;
        // Any pending hide is removed before a new one is posted, so only one is queued and the 3
        // s count starts over.
        layerHandler2.removeMessages(MSG_HIDE_CONTROLLER);
        // In this state the slim progress view is hidden and the full control layout and its
        // background are shown.
        progressView.setVisibility(GONE);
        controlLayout.setVisibility(VISIBLE);
        controlBackground.setVisibility(VISIBLE);
        layerHandler2.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
        // Refreshes the big button icon and isPaused from the player's current state.
        setPlayUI(getPlayer().isPlaying());
        bigPlayButton.setVisibility(VISIBLE);
        // Showing the controls always hides the next-video tip.
        nextTitleView.setVisibility(GONE);
    }

    private void hideControls() {
        // The reverse of showControls: only the slim progress view stays visible. A hide that is
        // still queued does nothing more when it runs.
        controlsShowing = false;
        progressView.setVisibility(VISIBLE);
        controlLayout.setVisibility(GONE);
        bigPlayButton.setVisibility(GONE);
        controlBackground.setVisibility(GONE);
    }

    private void showRecommendLayer() {
        // Sends action 15 to the recommend layer and switches the player to landscape.
        sendLayerEvent(DYVodRecomLayer.class, new VodActionEvent(15));
        getPlayer().setScreenLandscape();
    }

    OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Removing the hide here and posting it again at the end gives the controls 3 more
            // seconds after every click.
            layerHandler2.removeMessages(MSG_HIDE_CONTROLLER);
            if (view == bigPlayButton) {
                // Toggles playback only; the icon is not changed here, since setPlayUI is what
                // changes it.
                if (getPlayer().isPlaying()) {
                    getPlayer().pause();
                } else {
                    getPlayer().start();
                }
            } else if (view == fullScreenButton) {
                showRecommendLayer();
                PointManager.getInstance().dot("click_fullscreen_desktop|page_studio_v", DotUtil.toJsonPairs(new String[]{"stat", "1"}));
            } else if (view == pauseButton) {
                // This button is the danmu toggle, and its selected state mirrors the Config
                // switch. It is flipped, the new value is saved, and the change goes to the
                // landscape, full and danmu out layers directly and to EventBus.
                boolean isSelected = view.isSelected();
                view.setSelected(!isSelected);
                Config.getInstance(getContext()).setVideoDanmuSwitch(!isSelected);
                VodUpdateDanmuStateEvent event = new VodUpdateDanmuStateEvent();
                sendLayerEvent(DYLandsControllerLayer.class, event);
                sendLayerEvent(DYFullControllerLayer.class, event);
                sendLayerEvent(DYVodDanmuOutLayer.class, event);
                EventBus.getDefault().post(event);

                // stat reports the state before the click: "1" when it was selected.
                PointManager.getInstance().dot("click_video_msg_close|page_studio_v", DotUtil.toJsonPairs(new String[]{"s_type", "3", "stat", isSelected ? "1" : "0"}));

            }
            layerHandler2.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dy_vod_layer_half_screen_controller_back:
                sendPlayerEvent(new VodActionEvent(3));
                break;
            case R.id.dy_vod_layer_half_screen_controller_more:
                sendPlayerEvent(new VodActionEvent(4));
                break;
            case R.id.dy_vod_layer_half_screen_controller_share:
                sendPlayerEvent(new VodActionEvent(5));
                break;
        }
    }

    private void setCompleteView(boolean isComplete) {
        // Only true does anything: it shows the controls and asks the player to move to the next
        // video. setPlayUI(true) passes false, which does nothing.
        if (isComplete) {
            showControls();
            getPlayer().autoNextVideo();
        }
    }

    @Override
    public void layerHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_CONTROLLER:
                // While paused the hide is skipped and is not posted again, so the controls stay
                // until a tap or a click.
                if (!this.isPaused) {
                    hideControls();
                }
                break;
            case MSG_SHOW_PROGRESS:
                // Posts itself again every 1000 ms only while not seeking and prepared. Once
                // either check fails, the refresh ends until onResume, onVideoPrepared or the end
                // of a seek drag starts it again.
                if (!this.isSeeking && isPrepared) {
                    updateProgress();
                    Message msg2 = layerHandler2.obtainMessage(MSG_SHOW_PROGRESS);
                    MasterLog.debug(TAG, "handleMessage SHOW_PROGRESS");
                    MasterLog.debug(TAG, "sendMessageDelayed(1000)");
                    layerHandler2.sendMessageDelayed(msg2, 1000L);
                }
                break;
            case MSG_CHECK_NEXT_VIDEO:
                checkNextVideoTip();
                // Unlike the progress refresh, this posts itself again with no condition.
                layerHandler2.sendEmptyMessageDelayed(MSG_CHECK_NEXT_VIDEO, 1000);
        }
    }

    // Shows the next-video tip once when less than 3 seconds of playback remain
    private void checkNextVideoTip() {
        // A position of 0 is taken as playback not yet started, and the check is skipped.
        if (TextUtils.isEmpty(nextVideoTitle)) {
            return;
        }
        long currPosition = getPlayer().getCurrentPos();
        if (currPosition == 0) {
            return;
        }
        long duration = getPlayer().getDuration();
        // Example: duration 120000 and position 118500 leave 1500, which is at most 3000, so the
        // tip shows if it is armed and not buffering. Seeking back to 60000 leaves 60000 and arms
        // it again.
        long remaining = duration - currPosition;

        if (remaining > 3 * 1000) {
            nextTipPending = true;
        } else if (nextTipPending && !isBuffering) {
            nextTipPending = false;
            // The controls are hidden before the tip appears, because showControls hides the tip
            // again. The landscape layer gets action 12.
            hideControls();
            nextTitleView.setVisibility(VISIBLE);
            sendLayerEvent(DYLandsControllerLayer.class, new VodActionEvent(12));
        }
    }

    // Updates progress bars and time labels; returns the position clamped to the duration
    private long updateProgress() {
        if (getPlayer() == null)
            return 0;
        // Both values are whole seconds, and the position is clamped to the duration. Example: 45
        // s of 180 s gives 1000 * 45 / 180 = 250.
        int position = (int) DYControllerUtil.toSeconds(getPlayer().getCurrentPos());
        int duration = (int) DYControllerUtil.toSeconds(getPlayer().getDuration());

        if (position > duration) {
            position = duration;
        }

        if (duration > 0) {
            int pos = (int) (1000 * position * 1.0 / duration);
            progressView.setProgress(pos, duration);
            seekBar.setProgress(pos, duration);
        }

        // The buffered bar uses the same scale: 90 s playable of 180 s gives 500.
        int position2 = (int) (DYControllerUtil.toSeconds(getPlayer().getPlayableDuration()) * 1.0 / duration * 1000);
        progressView.setSecondaryProgress(position2);
        seekBar.setSecondaryProgress(position2);

        // Stored for the seek listener, which reads this.duration during a drag.
        this.duration = duration;
        currentTimeView.setText(DYControllerUtil.formatTime(position));
        totalTimeView.setText(DYControllerUtil.formatTime(this.duration));
        return position;
    }

    protected SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // At the start of a drag the progress refresh and auto-hide stop and the music stream is
        // muted. During the drag only the time label and progress view follow the thumb. On
        // release the player seeks, sound comes back, and both timers start again.
        public void onStartTrackingTouch(SeekBar bar) {
            isSeeking = true;
            MasterLog.debug(TAG, "onStartTrackingTouch()-removeMessages(SHOW_PROGRESS)");
            layerHandler2.removeMessages(MSG_SHOW_PROGRESS);
            layerHandler2.removeMessages(MSG_HIDE_CONTROLLER);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }


        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (fromuser) {
                // Example: duration 200 s and progress 250 give 200 * 250 / 1000 = 50 s for the
                // label.
                long newPosition = (duration * progress) / 1000L;
                seekBar.updateProgressView(progress);
                String time = DYControllerUtil.formatTime(newPosition);
                if (currentTimeView != null) {
                    currentTimeView.setText(time);
                }
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            getPlayer().seekTo(bar.getProgress() * duration);
            MasterLog.debug(TAG, "onStopTrackingTouch()-removeMessages(SHOW_PROGRESS)");
            // The refresh is removed before it is posted again 1000 ms later, so only one refresh
            // runs.
            layerHandler2.removeMessages(MSG_SHOW_PROGRESS);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            isSeeking = false;
            layerHandler2.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000L);
            layerHandler2.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
        }
    };

    @Override
    public void onEvent(DYAbsLayerEvent layerEvent) {
        if (layerEvent instanceof DYPlayerStatusEvent) {
            handlePlayerStatus((DYPlayerStatusEvent) layerEvent);
        } else if (layerEvent instanceof VodPlayCompleteEvent) {
            setCompleteView(true);
        } else if (layerEvent instanceof VodUpdateDanmuStateEvent) {
            updateDanmuState();
        } else if (layerEvent instanceof VodUpdateNextVideoEvent) {
            VodUpdateNextVideoEvent nextInfo = (VodUpdateNextVideoEvent) layerEvent;
            nextVideoTitle = nextInfo.getNextVideoId();
            nextTitleView.setText(getResources().getString(R.string.next_video_title_tips, nextVideoTitle));
        } else if (layerEvent instanceof VodPreparedEvent) {
            setVisibility(VISIBLE);
        } else if (layerEvent instanceof LPGestureEvent) {
            LPGestureEvent event = (LPGestureEvent) layerEvent;
            // Gesture type 2 toggles the controls, 3 opens the recommend layer in landscape, and 8
            // skips to the next video.
            if (event.getType() == 2) {
                if (controlsShowing) {
                    hideControls();
                } else {
                    showControls();
                }
            } else if (event.getType() == 3) {
                showRecommendLayer();
            } else if (event.getType() == 8) {
                getPlayer().nextVideo();
            }
        }
    }

    private void updateDanmuState() {
        // Called from onCreate and when another layer sends VodUpdateDanmuStateEvent.
        pauseButton.setSelected(Config.getInstance(getContext()).isVideoDanmuSwitch());
    }

    private void handlePlayerStatus(DYPlayerStatusEvent playerStatusEvent) {
        // 6101 and 6102 set the paused or playing UI. 6103 marks buffering and hides the big
        // button unless paused. 6104 clears buffering, which lets the next-video tip show again.
        switch (playerStatusEvent.status) {

            case 6101:
                setPlayUI(false);
                break;
            case 6102:
                setPlayUI(true);
                break;
            case 6103:
                if (bigPlayButton.getVisibility() == VISIBLE && !isPaused) {
                    bigPlayButton.setVisibility(GONE);
                }
                isBuffering = true;
                break;
            case 6104:
                isBuffering = false;
                break;
            default:
                break;
        }
    }

    public void setPlayUI(boolean isPlaying) {
        // The only place isPaused is written. Playing shows the pause icon and paused shows the
        // play icon.
        this.isPaused = !isPlaying;
        if (isPlaying) {
            setCompleteView(false);
            bigPlayButton.setImageResource(R.drawable.dy_big_pause);
        } else {
            bigPlayButton.setImageResource(R.drawable.dy_big_player);
        }
    }
}
