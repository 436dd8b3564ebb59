/*
 * Gives every IFmPlayerListener callback an empty body. A listener subclass overrides only the
 * events it reacts to, and the rest do nothing.
 */
package com.evmeto.module.fm.player.listener;

import android.support.annotation.Nullable;

import com.evmeto.module.fm.player.bean.FmMusic;

/**
 * An IFmPlayerListener that ignores everything; override what you need.
 */
public abstract class AbsFmPlayerListener implements IFmPlayerListener {
    /**
     * A method added to IFmPlayerListener without a stub here must be implemented by every
     * concrete subclass.
     */
    @Override
    public void onChange(FmMusic music) {
    }

    @Override
    public void onSelectChange(FmMusic music) {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onPlayerStart(FmMusic music) {
    }

    @Override
    public void onPlayerPause() {
    }

    @Override
    public void onPlayerRelease() {
    }

    @Override
    public void onPlayerError(String msg) {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onStartBuff() {
    }

    @Override
    public void onBuffEnd() {
    }

    @Override
    public void onBufProcessUpdate(int bufProcess) {
    }

    @Override
    public void onProcessUpdate(int current, int duration) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onPlayerModeChanged(int playerMode) {
    }

    /**
     * music may be null, so an override must check it before use.
     */
    @Override
    public void onStateUpdate(@Nullable FmMusic music, int state, int playMode) {
    }
}
