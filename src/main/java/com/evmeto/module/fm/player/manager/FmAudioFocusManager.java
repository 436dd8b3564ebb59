package com.evmeto.module.fm.player.manager;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio focus for FM playback: losing focus pauses the player; getting it back after a transient
 * loss resumes it.
 */
public class FmAudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private final Context context;
    private final AudioManager audioManager;
    private boolean pausedByFocusLoss;

    public FmAudioFocusManager(Context context) {
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Returns whether focus was granted. */
    public boolean requestAudioFocus() {
        if (audioManager == null) {
            return true;
        }
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        pausedByFocusLoss = false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (FmPlayerManager.getInstance().getPlayerState() == FmPlayerManager.STATE_PLAYING) {
                    pausedByFocusLoss = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
                    FmPlayerManager.pausePlayer(context);
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (pausedByFocusLoss) {
                    pausedByFocusLoss = false;
                    FmPlayerManager.startPlayer(context);
                }
                break;
            default:
                break;
        }
    }
}
