package com.dy.live.bean;

import java.io.Serializable;

/**
 * Review state of a room-name change: status, the old and the new name, and whether renaming is on (1).
 */
public class RoomNameStatusBean implements Serializable {
    private String status;
    private String oldName;
    private String newName;
    private int on;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public int getOn() {
        return on;
    }

    public void setOn(int on) {
        this.on = on;
    }
}
