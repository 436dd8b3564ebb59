package com.evmeto.module.fm.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.evmeto.module.fm.player.manager.FmPlayerManager;

/**
 * Pauses FM playback when audio is about to come out of the speaker, e.g. headphones unplugged.
 */
public class NoiseAudioReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            FmPlayerManager.pausePlayer(context);
        }
    }
}
