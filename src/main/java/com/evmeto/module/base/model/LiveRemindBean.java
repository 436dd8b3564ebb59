/*
 * Maps the follow answer's snake_case keys onto camelCase fields through @JSONField, while msg
 * binds by its own name. All four values are strings, including the follower count, so showing it
 * needs no conversion but doing arithmetic on it does.
 */
package com.evmeto.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Answer to following a live room: the new remind and vod tags and the anchor's follower count.
 */
public class LiveRemindBean implements Serializable {
    private String msg;

    @JSONField(name = "remind_tag")
    private String remindTag;

    @JSONField(name = "vod_tag")
    private String vodTag;

    @JSONField(name = "follow_num")
    private String followNum;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRemindTag() {
        return remindTag;
    }

    public void setRemindTag(String remindTag) {
        this.remindTag = remindTag;
    }

    public String getVodTag() {
        return vodTag;
    }

    public void setVodTag(String vodTag) {
        this.vodTag = vodTag;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }
}
