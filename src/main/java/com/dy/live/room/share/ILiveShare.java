/*
 * Contract for a live-room share popup: show it and get told when a share succeeds.
 */
package com.dy.live.room.share;

public interface ILiveShare {

    enum Mode {
        LIVETOOL, LIVETOOL_SCREEN, LIVETOOL_FLOAT, LIVETOOL_LANDSCAPE, LIVETOOL_VERTICAL, LIVETOOL_VOICE
    }

    public interface ShareResult {
        void onShared();
    }

    void show();

    public void setShareResult(ShareResult shareResult);
}
