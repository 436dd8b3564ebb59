/*
 * Serializable Gson holder for one answer on a post-detail page. It covers the author's profile,
 * the content, the creation time, a like/dislike count, and level and experience data. Each field
 * is bound to its JSON key by an inline annotation.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 帖子详情页 - 答案
 */

public class PostAnswer implements Serializable {

    @SerializedName("pid") public String pid;
    @SerializedName("uid") public int uid;
    @SerializedName("nickname") public String nickname;
    @SerializedName("avatar") public String avatar;
    @SerializedName("content") public String content;

    @SerializedName("follow") public boolean follow;
    /**
     * create_time is held as an int, not a long or a string.
     */
    @SerializedName("create_time") public int createTime;
    @SerializedName("like_dislike_num") public int likeDislikeNum;
    @SerializedName("aid") public int aid;
    @SerializedName("describe") public String describe;
    @SerializedName("is_uid_floor_host") public boolean isUidFloorHost;
    @SerializedName("level") public int level;
    @SerializedName("level_title") public String levelTitle;
    @SerializedName("level_color") public String levelColor;
    /**
     * The key is lowercase levelup, while currentExp, nextExp and hasExp keep camelCase keys that
     * match their field names.
     */
    @SerializedName("levelup") public String levelUp;
    @SerializedName("currentExp") public int currentExp;
    @SerializedName("nextExp") public int nextExp;
    @SerializedName("hasExp") public boolean hasExp;
    @SerializedName("sex") public int sex;
    @SerializedName("dy_level") public int dyLevel;
    @SerializedName("is_topic_manager") public boolean isTopicManager;



}
