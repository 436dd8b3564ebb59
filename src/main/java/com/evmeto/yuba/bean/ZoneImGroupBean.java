package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** One page of the user fan groups; is_end 1 marks the last page. */
public class ZoneImGroupBean implements Serializable {
    @SerializedName("is_end")
    public int isEnd;
    public ArrayList<ZoneUserBean.ImGroup.Group> list;
}
