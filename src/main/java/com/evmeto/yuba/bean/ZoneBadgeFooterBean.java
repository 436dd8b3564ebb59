package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** The footer of the badge list; type 0 to 3 picks what it shows. */
public class ZoneBadgeFooterBean implements Serializable {
    public int type;

    public ZoneBadgeFooterBean(int type) {
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
