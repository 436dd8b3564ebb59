/*
 * Shows a portrait backdrop while the stream plays audio only. The backdrop holds the anchor
 * avatar, wave and frequency animations, a loading spinner and a play-video button. Its layout is
 * inflated lazily the first time audio mode is shown. Video-prepared, seamless-switch and portrait
 * configuration changes choose between showing and hiding the backdrop by asking the player
 * whether it is audio only. Room changes, errors and start or stop of play always hide it. The
 * play button asks the player to leave audio-only mode.
 */
package tv.douyu.liveplayer.innerlayer.portrait.layer;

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
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.facebook.drawee.view.SimpleDraweeView;

import tv.douyu.liveplayer.event.LPOnlyAudioEvent;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.view.AudioFrequencyView;
import tv.douyu.view.view.WaveView;

/**
 * 竖屏仅音频时的视频底图
 */

public class LPPortraitAudioLayer extends DYRtmpAbsLayer implements View.OnClickListener {

    /**
     * True once initView has inflated the layout. The buffering callbacks check it because their
     * views are null before then.
     */
    private boolean initialized;
    private WaveView waveView;
    private AudioFrequencyView audioFrequencyView;
    private SimpleDraweeView avatarView;
    private ImageButton playButton;
    private ProgressBar loadingProgress;

    public LPPortraitAudioLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Lets child views draw outside this layer's bounds.
        setClipChildren(false);
    }

    @Override
    public void onRoomChange() {
        hideAudioMode();
    }

    @Override
    public void onCreate() {

    }

    private void initView() {
        inflate(getContext(), R.layout.lp_layer_portrait_audio_mode, this);
        waveView = (WaveView) findViewById(R.id.wave_view);
        audioFrequencyView = (AudioFrequencyView) findViewById(R.id.audio_frequency_view);
        avatarView = (SimpleDraweeView) findViewById(com.evmeto.bridge.R.id.iv_avatar);
        playButton = (ImageButton) findViewById(R.id.btn_play_video);
        playButton.setOnClickListener(this);
        loadingProgress = (ProgressBar) findViewById(com.evmeto.bridge.R.id.loading_progress);
        initialized = true;

        // Sizes are given in dp and converted to pixels for the wave view.
        waveView.setInnerWidth(DYDensityUtils.dip2px(4f));
        waveView.setOuterWidth(DYDensityUtils.dip2px(3f));
        waveView.setInnerRadius(DYDensityUtils.dip2px(25f));
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof LPOnlyAudioEvent) {
            if (!((LPOnlyAudioEvent) event).isOnlyAudio()) {
                setVisibility(GONE);
            }
        } else if (event instanceof DYPlayerStatusEvent) {
            DYPlayerStatusEvent statusEvent = (DYPlayerStatusEvent) event;
            // 6101: playback paused, 6102: playback resumed
            if (statusEvent.status == 6101) {
                // The frequency view is null until audio mode has first been shown, so pause and
                // resume events before that are ignored.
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
        if (!initialized) {
            initView();
        }

        loadAvatar();

        // The spinner and the animation are synced with the player's current state. Buffering and
        // play changes may have happened before the layout existed.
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

        setBackgroundResource(R.drawable.bg_live_audio_mode_portrait);

        setVisibility(VISIBLE);
    }

    private void hideAudioMode() {
        if (audioFrequencyView != null) {
            audioFrequencyView.stop();
        }
        // Passing 0 clears the audio-mode background, so the hidden layer leaves nothing behind.
        setBackgroundResource(0);
        setVisibility(GONE);
    }

    @Override
    public void onRtmpError(String errorCode, String msg) {
        super.onRtmpError(errorCode, msg);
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
        // Shows or hides audio mode depending on whether the prepared stream is audio only.
        if (getPlayer().isAudioOnly()) {
            showAudioMode();
        } else {
            hideAudioMode();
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

    @Override
    public void onBufferingStart() {
        if (initialized) {
            loadingProgress.setVisibility(VISIBLE);
            audioFrequencyView.stop();
        }
    }

    @Override
    public void onBufferingEnd() {
        if (initialized) {
            loadingProgress.setVisibility(GONE);
            audioFrequencyView.start();
        }
    }

    private void loadAvatar() {
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (roomInfoBean != null) {
            // The avatar URL is loaded with any "&size=big" removed. A URL without it is used
            // unchanged.
            avatarView.setImageURI(roomInfoBean.getOwnerAvatar().replace("&size=big", ""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play_video:
                // Sends a false LPOnlyAudioEvent to ask the player to leave audio-only mode.
                sendPlayerEvent(new LPOnlyAudioEvent(false));
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a switch to portrait re-evaluates the mode. Other orientation changes leave the
        // layer as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getPlayer().isAudioOnly()) {
                showAudioMode();
            } else {
                hideAudioMode();
            }
        }
    }
}
