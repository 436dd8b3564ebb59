package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** The werewolf game row of the personal page. */
public class ZoneUserWolfBean implements Serializable {
    public ZoneUserBean.Werewolf data;

    public ZoneUserWolfBean(ZoneUserBean.Werewolf data) {
        this.data = data;
    }
}
