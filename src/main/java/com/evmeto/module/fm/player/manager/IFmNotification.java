package com.evmeto.module.fm.player.manager;

import android.app.Service;

import com.evmeto.module.fm.player.bean.FmMusic;

/**
 * The notification of the FM player service.
 */
public interface IFmNotification {

    void init(Service service);

    /** Shows the show as playing, with the service in the foreground. */
    void showPlaying(Service service, FmMusic music);

    /** Shows the show as paused; the service leaves the foreground. */
    void showPaused(Service service, FmMusic music);

    void cancel();
}
