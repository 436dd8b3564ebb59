/*
 * Keeps one process-wide, lazily created handle to the current PlayerView, held only weakly so the
 * view can still be garbage collected; callers set, read and clear it.
 */
package com.evmeto.player;

import java.lang.ref.WeakReference;

/**
 *
 * 全局View静态变量
 */

public class GlobalPlayerManager {
    private static GlobalPlayerManager instance;

    private GlobalPlayerManager() {
    }

    public static GlobalPlayerManager getInstance() {
        if (instance == null) {
            instance = new GlobalPlayerManager();
        }
        return instance;
    }

    private WeakReference<PlayerView> playerViewRef;

    /**
     * Returns null if no view was set, it was cleared, or it was collected.
     */
    public PlayerView getPlayerView() {
        return (playerViewRef == null) ? null : playerViewRef.get();
    }

    public void setPlayerView(PlayerView playerView) {
        this.playerViewRef = new WeakReference<>(playerView);
    }

    /**
     * Does nothing when no view is set.
     */
    public void clearPlayerView() {
        if (playerViewRef != null) {
            playerViewRef.clear();
            playerViewRef = null;
        }
    }
}
