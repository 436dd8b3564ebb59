package com.dy.live.bean;

import java.io.Serializable;

/**
 * Whether changing the room title is on (1).
 */
public class RoomTitleStatusBean implements Serializable {
    private int on;

    public int getOn() {
        return on;
    }

    public void setOn(int on) {
        this.on = on;
    }
}
