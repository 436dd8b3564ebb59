/*
 * Shows the landscape audio-only screen: an avatar, a frequency animation, a wave and a play
 * button that asks to return to video. The views come from initViews on first display, and every
 * other method checks viewsInflated or a null field before using them. Player callbacks drive the
 * rest: buffering toggles the spinner and the animation, status 6101 stops the animation and 6102
 * starts it, and a full-screen control-panel event records whether the screen is locked, which
 * blocks the play button.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.facebook.drawee.view.SimpleDraweeView;

import tv.douyu.liveplayer.event.ControlPanelShowingEvent;
import tv.douyu.liveplayer.event.LPOnlyAudioEvent;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.view.AudioFrequencyView;
import tv.douyu.view.view.WaveView;

/**
 * Landscape audio-only overlay. Its views are inflated on the first showAudioMode. It is shown or
 * hidden from getPlayer().isAudioOnly() on prepare, seamless switch and rotation to landscape, and always
 * hidden on room change, error, start and stop.
 */
public class LPLandscapeAudioLayer extends DYRtmpAbsLayer implements View.OnClickListener {
    private boolean viewsInflated;
    private ProgressBar loadingProgress;
    private ImageButton playButton;
    private SimpleDraweeView avatarView;
    private AudioFrequencyView audioFrequencyView;
    private WaveView waveView;
    /**
     * Set from showTools of the last full-screen ControlPanelShowingEvent; while true, the play
     * button only shows a toast.
     */
    private boolean screenLocked;

    public LPLandscapeAudioLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Lets child views draw outside this layer's bounds.
        setClipChildren(false);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onRoomChange() {
        hideAudioMode();
    }

    /**
     * Inflates the layout into this layer and configures the animation views; showAudioMode calls
     * it once, guarded by viewsInflated.
     */
    private void initViews() {
        inflate(getContext(), R.layout.lp_layer_landscape_audio_mode, this);

        audioFrequencyView = (AudioFrequencyView) findViewById(R.id.audio_frequency_view);
        audioFrequencyView.setLineNum(55);
        audioFrequencyView.setPadding(DYDensityUtils.dip2px(64));

        waveView = (WaveView) findViewById(R.id.wave_view);
        avatarView = (SimpleDraweeView) findViewById(com.evmeto.bridge.R.id.iv_avatar);
        playButton = (ImageButton) findViewById(R.id.btn_play_video);
        playButton.setOnClickListener(this);
        loadingProgress = (ProgressBar) findViewById(com.evmeto.bridge.R.id.loading_progress);

        viewsInflated = true;

        waveView.setInnerWidth(DYDensityUtils.dip2px(8));
        waveView.setOuterWidth(DYDensityUtils.dip2px(6));
        waveView.setInnerRadius(DYDensityUtils.dip2px(43));
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof LPOnlyAudioEvent) {
            LPOnlyAudioEvent audioEvent = (LPOnlyAudioEvent) event;
            // Only the switch away from audio is handled here; this layer shows itself only from
            // onVideoPrepared, onSeamlessSwitch or a rotation to landscape.
            if (!audioEvent.isOnlyAudio()) {
                setVisibility(GONE);
            }
        } else if (event instanceof ControlPanelShowingEvent) {
            ControlPanelShowingEvent controlPanelShowingEvent = (ControlPanelShowingEvent) event;
            if (controlPanelShowingEvent.showFullScreen) {
                screenLocked = controlPanelShowingEvent.showTools;
            }
        } else if (event instanceof DYPlayerStatusEvent) {
            DYPlayerStatusEvent statusEvent = (DYPlayerStatusEvent) event;
            // The animation view is null until the first show, hence the null checks.
            if (statusEvent.status == 6101) {
                if (audioFrequencyView != null) {
                    audioFrequencyView.stop();
                }
            } else if (statusEvent.status == 6102) {
                if (audioFrequencyView != null) {
                    audioFrequencyView.start();
                }
            }
        }
    }

    private void showAudioMode() {
        if (!viewsInflated) {
            initViews();
        }

        updateAvatar();

        // The spinner follows isBuffering() and the animation follows isPlaying() at the moment of showing;
        // buffering callbacks adjust both later.
        if (getPlayer().isBuffering()) {
            loadingProgress.setVisibility(VISIBLE);
        } else {
            loadingProgress.setVisibility(GONE);
        }

        if (getPlayer().isPlaying()) {
            audioFrequencyView.start();
        } else {
            audioFrequencyView.stop();
        }

        setBackgroundResource(R.drawable.bg_live_audio_mode_land);
        setVisibility(VISIBLE);
    }

    /**
     * Also called before inflation, so the animation view is null-checked. Resetting the
     * background to 0 removes the backdrop that showAudioMode sets.
     */
    private void hideAudioMode() {
        if (audioFrequencyView != null) {
            audioFrequencyView.stop();
        }
        setBackgroundResource(0);
        setVisibility(GONE);
    }

    @Override
    public void onRtmpError(String code, String msg) {
        super.onRtmpError(code, msg);
        hideAudioMode();
    }

    @Override
    public void onStartPlay() {
        super.onStartPlay();
        hideAudioMode();
    }

    @Override
    public void onStopPlay() {
        super.onStopPlay();
        hideAudioMode();
    }

    @Override
    public void onVideoPrepared() {
        if (getPlayer().isAudioOnly()) {
            showAudioMode();
        } else {
            hideAudioMode();
        }
    }

    @Override
    public void onBufferingStart() {
        // Skipped before inflation. Once inflated, buffering shows the spinner and pauses the
        // animation, and onBufferingEnd reverses both.
        if (viewsInflated) {
            loadingProgress.setVisibility(VISIBLE);
            audioFrequencyView.stop();
        }
    }

    @Override
    public void onBufferingEnd() {
        if (viewsInflated) {
            loadingProgress.setVisibility(GONE);
            audioFrequencyView.start();
        }
    }

    @Override
    public void onSeamlessSwitch() {
        super.onSeamlessSwitch();
        if (getPlayer().isAudioOnly()) {
            showAudioMode();
        } else {
            hideAudioMode();
        }
    }

    private void updateAvatar() {
        RoomInfoBean bean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (bean != null) {
            // Strips the "&size=big" parameter from the owner's avatar URL before loading it; with
            // no room info, the previous image stays.
            avatarView.setImageURI(bean.getOwnerAvatar().replace("&size=big", ""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play_video:
                // While the screen is locked, a toast replaces the switch; otherwise an
                // LPOnlyAudioEvent(false) is sent to the player to leave audio mode.
                if (screenLocked) {
                    ToastUtils.showRes(R.string.remove_lock_screen_first);
                } else {
                    sendPlayerEvent(new LPOnlyAudioEvent(false));
                }
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a rotation to landscape re-evaluates audio mode; in any other orientation the layer
        // keeps its current state.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getPlayer().isAudioOnly()) {
                showAudioMode();
            } else {
                hideAudioMode();
            }
        }
    }
}
