package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** The banner of activities: each has a cover and a link (href). */
public class FindActivities implements Serializable {
    public ArrayList<FindTopicAndGroup.BannerConfig> data;
}
