/*
 * Holds a message and two tag strings that fastjson fills from the keys msg, remind_tag and
 * vod_tag. The accessors only read and write the fields, and toString prints all three quoted.
 */
package com.evmeto.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoRemindBean implements Serializable {
    private String msg;

    /**
     * The snake_case key binds here only through this annotation, while msg has none and binds by
     * its own name.
     */
    @JSONField(name = "remind_tag")
    private String remindTag;

    @JSONField(name = "vod_tag")
    private String vodTag;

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

    @Override
    public String toString() {
        return "VideoRemindBean{" +
                "msg='" + msg + '\'' +
                ", remindTag='" + remindTag + '\'' +
                ", vodTag='" + vodTag + '\'' +
                '}';
    }
}
