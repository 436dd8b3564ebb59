package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** The joined groups row: the groups and their total count. */
public class ZoneUserYubaBean implements Serializable {
    public ArrayList<ZoneUserBean.JoinGroup> data;
    public int count;

    public ZoneUserYubaBean(ArrayList<ZoneUserBean.JoinGroup> data, int count) {
        this.data = data == null ? new ArrayList<ZoneUserBean.JoinGroup>() : data;
        this.count = count;
    }
}
