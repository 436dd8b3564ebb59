package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** The header of the live-room list: the anchor avatar and name, and the group count. */
public class LivingRoomHeaderBean implements Serializable {
    public String avatar;
    public String name;
    public int groupCount;

    public LivingRoomHeaderBean(String avatar, String name, int groupCount) {
        this.avatar = avatar;
        this.name = name;
        this.groupCount = groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }
}
