package com.dy.live.bean;

import java.io.Serializable;

/**
 * Whether the anchor may make live replays: createReplay "1" means yes.
 */
public class ReplaySwitchBean implements Serializable {
    private String createReplay;

    public String getCreateReplay() {
        return createReplay;
    }

    public void setCreateReplay(String createReplay) {
        this.createReplay = createReplay;
    }
}
