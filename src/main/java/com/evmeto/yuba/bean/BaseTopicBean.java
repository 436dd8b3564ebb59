package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** The topic row of the square: the topics it shows, with topic_id, name and avatar. */
public class BaseTopicBean implements Serializable {
    public ArrayList<HotTopic> data;
}
