package com.evmeto.module.base.callback;

/**
 * Told when the FM playing animation should run or stop, i.e. when FM playback starts or pauses.
 */
public interface FmAnimStateListener {
    void onAnimStart();

    void onAnimPause();
}
