/*
 * Holds one ULNOTIFY message as a list of PlayerBean entries, which
 * MessagePack.fillUserListNotifyBean sets from the raw map after Response takes it.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class UserListNotifyBean extends Response implements Serializable {

    public UserListNotifyBean() {
        mType = Type.ULNOTIFY;
    }

    public UserListNotifyBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ULNOTIFY;
        MessagePack.fillUserListNotifyBean(this, data);
    }
    private ArrayList<PlayerBean> playerList;

    /**
     * Returns the stored list itself, not a copy. It is null until set.
     */
    public ArrayList<PlayerBean> getPlayerList() {
        return playerList;
    }

    public void setPlayerList(ArrayList<PlayerBean> playerList) {
        this.playerList = playerList;
    }
}
