/*
 * Maps a topic's JSON keys onto Java field names; the counts stay strings, exactly as the server
 * sends them.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** A topic: topic_id, name, avatar and post count. */
public class HotTopic implements Serializable {
    @SerializedName("topic_id")
    public String topicId;
    public String name;
    public String avatar;
    @SerializedName("post_num")
    public String postNum;
    /**
     * Kept as a String, like postNum.
     */
    @SerializedName("view_num")
    public String viewNum;
}
