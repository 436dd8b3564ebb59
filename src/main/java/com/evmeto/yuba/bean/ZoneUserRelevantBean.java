package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** What links the viewer to this user, up to three lines. */
public class ZoneUserRelevantBean implements Serializable {
    public ArrayList<String> data;

    public ZoneUserRelevantBean(ArrayList<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
    }
}
