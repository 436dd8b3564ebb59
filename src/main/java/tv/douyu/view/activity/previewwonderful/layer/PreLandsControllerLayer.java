/*
 * Keeps the landscape bars in step with the player through two self-rescheduling messages on the
 * layer handler. One message refreshes progress each second from onResume until onLeave. The other
 * hides the bars three seconds after the latest show or touch. The title comes from
 * PreVideoInfoEvent, sent directly or read back from the data pool on resume, and player status
 * events switch the play icon. The seek bar runs from 0 to 1000 and is mapped back to time through
 * the duration field.
 */
package tv.douyu.view.activity.previewwonderful.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.player.widget.VodSeekBar;

import tv.douyu.liveplayer.event.LPGestureEvent;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.vodurl.DYVodURLAbsLayer;
import tv.douyu.view.activity.previewwonderful.PreviewWonderfulTimesActivity;
import tv.douyu.view.activity.previewwonderful.event.PreVideoInfoEvent;
import tv.douyu.vod.DYControllerUtil;

/**
 * Landscape controller of the preview player: the moment's title, back, play/pause and a seek bar
 * with times. The bars hide 3 s after being shown; a tap on the video toggles them.
 */
public class PreLandsControllerLayer extends DYVodURLAbsLayer {
    private static final long HIDE_DELAY_MS = 3000;
    private static final int MSG_HIDE_CONTROLLER = 1;
    private static final int MSG_SHOW_PROGRESS = 2;
    /**
     * Views of the VOD controller layout that the preview has no use for.
     */
    private static final int[] UNUSED_IDS = {R.id.btn_danmu_more, R.id.btn_play_next, R.id.btn_vod_danmu,
            R.id.tv_send_danmu, R.id.btn_share, R.id.btn_praise, R.id.btn_collect, R.id.btn_reward, R.id.btn_task,
            R.id.tv_resolution, R.id.tv_next_video, R.id.right_controller, R.id.follow_layout};

    /**
     * Both timers post to this handler, and their what codes are dispatched in layerHandleMessage.
     */
    private Handler handler = getLayerHandler();
    /**
     * Whole seconds, set by updateProgress; the seek bar works in per-mille of it.
     */
    private long duration;
    /**
     * Tracks whether the bars are shown, so a gesture knows whether to hide or show them.
     */
    private boolean isControllerVisible;
    /**
     * While true, the progress loop stops, so the timer does not move the thumb under the user's
     * finger.
     */
    private boolean isSeeking;
    private View topController, bottomController;
    private ImageView backButton, playButton, fullScreenButton;
    private TextView progressText, durationText, titleText;
    private VodSeekBar seekBar;

    public PreLandsControllerLayer(@NonNull Context context) {
        super(context);
        // The layout is inflated into this layer itself (attach true), so findViewById in onCreate
        // finds its children.
        LayoutInflater.from(context).inflate(R.layout.layer_vod_land_controller, this, true);
    }

    @Override
    public void onCreate() {
        topController = findViewById(R.id.top_controller);
        bottomController = findViewById(R.id.bottom_controller);
        backButton = (ImageView) findViewById(R.id.btn_back);
        playButton = (ImageView) findViewById(R.id.btn_play);
        fullScreenButton = (ImageView) findViewById(R.id.btn_full_screen);
        progressText = (TextView) findViewById(R.id.tv_progress);
        durationText = (TextView) findViewById(R.id.tv_duration);
        titleText = (TextView) findViewById(R.id.tv_title);
        seekBar = (VodSeekBar) findViewById(R.id.seek_bar);
        // Each id must exist in the inflated layout, because the lookup result is used without a
        // null check.
        for (int id : UNUSED_IDS) {
            findViewById(id).setVisibility(GONE);
        }
        seekBar.setOnSeekBarChangeListener(mSeekListener);
        // Per-mille scale: progress 500 is the middle of the clip, whatever its length.
        seekBar.setMax(1000);
        backButton.setOnClickListener(mOnClickListener);
        fullScreenButton.setOnClickListener(mOnClickListener);
        playButton.setOnClickListener(mOnClickListener);
        // The bars start hidden; onResume shows them.
        hideController();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page keeps the moment now playing in the data pool, for a layer that was not there
        // when the event was sent.
        Object info = getPlayer().getFromDataPool(PreviewWonderfulTimesActivity.DATE_KEY);
        if (info instanceof PreVideoInfoEvent) {
            setVideoInfo((PreVideoInfoEvent) info);
        }
        // Starts the once-a-second progress loop, which onLeave removes.
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        showController();
    }

    @Override
    public void onLeave() {
        super.onLeave();
        handler.removeMessages(MSG_SHOW_PROGRESS);
        hideController();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        setPlayUI(false);
        showController();
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof PreVideoInfoEvent) {
            setVideoInfo((PreVideoInfoEvent) event);
        } else if (event instanceof DYPlayerStatusEvent) {
            int status = ((DYPlayerStatusEvent) event).status;
            // Status 6101 shows the play icon and 6102 the pause icon. Any other status leaves the
            // icon as it is.
            if (status == 6101) {
                setPlayUI(false);
            } else if (status == 6102) {
                setPlayUI(true);
            }
        } else if (event instanceof LPGestureEvent && getVisibility() == VISIBLE
                && ((LPGestureEvent) event).getType() == 2) {
            // Only a type 2 gesture reaching a visible layer gets here, and it flips the bars.
            if (isControllerVisible) {
                hideController();
            } else {
                showController();
            }
        }
    }

    private void setVideoInfo(PreVideoInfoEvent info) {
        titleText.setText(info.getTitle());
    }

    private void showController() {
        topController.setVisibility(VISIBLE);
        bottomController.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        // Shows the pause icon while playing and the play icon otherwise.
        setPlayUI(getPlayer().isPlaying());
        isControllerVisible = true;
        // Dropping any pending hide first restarts the full three seconds, instead of keeping an
        // earlier, shorter deadline.
        handler.removeMessages(MSG_HIDE_CONTROLLER);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
    }

    private void hideController() {
        isControllerVisible = false;
        // The pending hide is dropped so it cannot fire later, after the bars are already hidden.
        handler.removeMessages(MSG_HIDE_CONTROLLER);
        topController.setVisibility(GONE);
        bottomController.setVisibility(GONE);
        playButton.setVisibility(GONE);
    }

    private void setPlayUI(boolean isPlaying) {
        playButton.setImageResource(isPlaying ? R.drawable.dy_big_pause : R.drawable.dy_big_player);
    }

    @Override
    public void layerHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_CONTROLLER:
                // The bars stay while paused.
                if (getPlayer().isPlaying()) {
                    hideController();
                }
                break;
            case MSG_SHOW_PROGRESS:
                if (isSeeking) {
                    // Returning without rescheduling ends the loop; onStopTrackingTouch starts it
                    // again.
                    return;
                }
                updateProgress();
                handler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);
                break;
        }
    }

    private void updateProgress() {
        // Both values are converted to whole seconds first, so the ratio below works on seconds.
        long position = DYControllerUtil.toSeconds(getPlayer().getCurrentPos());
        long duration = DYControllerUtil.toSeconds(getPlayer().getDuration());
        // Clamped so the bar never runs past its end.
        if (position > duration) {
            position = duration;
        }
        // With a zero duration the bar is left alone, which avoids dividing by zero. The field
        // still becomes 0, so a drag at that point seeks to 0.
        if (duration > 0) {
            // Example: 45 s played of 180 s gives 1000 × 45 / 180 = 250, and the second argument
            // is the duration in seconds. Multiplying before dividing keeps the integer result
            // from rounding down to 0.
            seekBar.setProgress((int) (1000 * position / duration), (int) duration);
            seekBar.setSecondaryProgress((int) (1000 * DYControllerUtil.toSeconds(getPlayer().getPlayableDuration()) / duration));
        }
        // Kept for the seek listener, which converts the bar's per-mille back to time.
        this.duration = duration;
        progressText.setText(DYControllerUtil.formatTime(position));
        durationText.setText(DYControllerUtil.formatTime(duration));
    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            isSeeking = true;
            // Both timers stop during the drag, so neither the progress loop nor the hide acts
            // while the finger is down.
            handler.removeMessages(MSG_SHOW_PROGRESS);
            handler.removeMessages(MSG_HIDE_CONTROLLER);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                seekBar.updateProgressView(progress);
                // Shows the time under the thumb: 180 s at progress 250 is 180 × 250 / 1000 = 45
                // s.
                progressText.setText(DYControllerUtil.formatTime(duration * progress / 1000));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Seconds times per-mille is milliseconds.
            getPlayer().seekTo(duration * bar.getProgress());
            isSeeking = false;
            // Any leftover progress message is removed before a new one is queued, so only one
            // loop runs.
            handler.removeMessages(MSG_SHOW_PROGRESS);
            handler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
        }
    };

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap drops the pending hide. It is re-armed at the end, except after back and
            // full screen.
            handler.removeMessages(MSG_HIDE_CONTROLLER);
            if (v == backButton || v == fullScreenButton) {
                // Both buttons switch the player to portrait and return without re-arming the
                // hide.
                getPlayer().setScreenPortrait();
                return;
            } else if (v == playButton) {
                if (getPlayer().isPlaying()) {
                    getPlayer().pause();
                } else {
                    getPlayer().start();
                }
            }
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
        }
    };
}
