/*
 * Carries the push tags returned for a user, one text field per tag group; fastjson fills each
 * private field through the snake_case key named in its JSONField annotation, and the getters and
 * setters only read and write those fields.
 */
package com.evmeto.modulepush.sdk;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The push tags of a user, by group, as comma-separated text.
 */
public class PushTagBean {
    /**
     * A key absent from the response leaves its field null, so a caller must allow for null in any
     * group.
     */
    @JSONField(name = "cnt_tags")
    private String cntTags;
    @JSONField(name = "custom_tags")
    private String customTags;
    @JSONField(name = "omn_tags")
    private String omnTags;
    @JSONField(name = "remind_tags")
    private String remindTags;
    @JSONField(name = "sub_tags")
    private String subTags;
    @JSONField(name = "vod_tags")
    private String vodTags;

    public String getCntTags() { return cntTags; }
    public void setCntTags(String v) { cntTags = v; }
    public String getCustomTags() { return customTags; }
    public void setCustomTags(String v) { customTags = v; }
    public String getOmnTags() { return omnTags; }
    public void setOmnTags(String v) { omnTags = v; }
    public String getRemindTags() { return remindTags; }
    public void setRemindTags(String v) { remindTags = v; }
    public String getSubTags() { return subTags; }
    public void setSubTags(String v) { subTags = v; }
    public String getVodTags() { return vodTags; }
    public void setVodTags(String v) { vodTags = v; }
}
