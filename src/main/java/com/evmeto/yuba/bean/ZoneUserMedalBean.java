package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** The fan badges row: the badges and their total count. */
public class ZoneUserMedalBean implements Serializable {
    public ArrayList<ZoneUserBean.UserBadge> data;
    public int count;

    public ZoneUserMedalBean(ArrayList<ZoneUserBean.UserBadge> data, int count) {
        this.data = data == null ? new ArrayList<ZoneUserBean.UserBadge>() : data;
        this.count = count;
    }
}
