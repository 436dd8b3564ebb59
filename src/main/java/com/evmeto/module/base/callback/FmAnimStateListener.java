package com.evmeto.module.base.callback;

/**
 * Told when the FM playing animation should run or stop, i.e. when FM playback starts, pauses or ends.
 */
public interface FmAnimStateListener {
    void onAnimStart();

    void onAnimPause();

    /** Playback ended (released, completed or failed). */
    void onAnimStop();
}
