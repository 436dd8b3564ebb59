package com.evmeto.live.liveuser.layer;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * A player layer: the player's state callbacks and the layer events sent to it.
 */
public interface DYAbsLayerDelegate {
    void onCreate();

    void onResume();

    void onLeave();

    void onOrientationChange(boolean isFull);

    void onStartPlay();

    void onStopPlay();

    void onVideoPrepared();

    void onBufferingStart();

    void onBufferingEnd();

    void onCompletion();

    void onLoadFailed();

    void onSeamlessSwitch();

    void onActivityFinish();

    void onEvent(DYAbsLayerEvent event);

    boolean onBackPressed();
}
