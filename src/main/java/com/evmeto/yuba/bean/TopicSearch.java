package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** A topic found by a search. */
public class TopicSearch implements Serializable {
    @SerializedName("topic_id")
    public String topicId;
    public String name;
    public String icon;
    public String describe;
    @SerializedName("view_num")
    public long viewNum;
    @SerializedName("discuss_num")
    public long discussNum;
    /**
     * Set on the local "new topic" row made from the typed text, which matches no server topic.
     */
    public transient boolean unmatchable;
}
