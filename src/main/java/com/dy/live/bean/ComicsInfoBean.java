/*
 * Holds eight string values parsed by fastjson, each bound to a snake_case JSON key through its
 * @JSONField name and exposed through plain getters and setters. The class can also go through
 * Java serialization.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ComicsInfoBean implements Serializable {

    /**
     * The JSON key comes from the annotation, not the field name. A field can be renamed freely,
     * but changing the name attribute breaks parsing of existing responses.
     */
    @JSONField(name = "live_cid1")
    private String firstLiveCid;

    @JSONField(name = "live_cate1_name")
    private String firstLiveName;

    @JSONField(name = "live_cid2")
    private String secondLiveCid;

    @JSONField(name = "live_cate2_name")
    private String secondLiveName;

    /**
     * Kept as a String like every field here, so callers must compare text rather than test a
     * boolean.
     */
    @JSONField(name = "live_is_vertical")
    private String isVertical;

    @JSONField(name = "live_push_nearby")
    private String pushNearby;

    @JSONField(name = "video_tag_id")
    private String videoTagId;

    @JSONField(name = "video_tag_name")
    private String videoTagName;



    public String getFirstLiveCid() {
        return firstLiveCid;
    }

    public void setFirstLiveCid(String firstLiveCid) {
        this.firstLiveCid = firstLiveCid;
    }

    public String getFirstLiveName() {
        return firstLiveName;
    }

    public void setFirstLiveName(String firstLiveName) {
        this.firstLiveName = firstLiveName;
    }

    public String getSecondLiveCid() {
        return secondLiveCid;
    }

    public void setSecondLiveCid(String secondLiveCid) {
        this.secondLiveCid = secondLiveCid;
    }

    public String getSecondLiveName() {
        return secondLiveName;
    }

    public void setSecondLiveName(String secondLiveName) {
        this.secondLiveName = secondLiveName;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getPushNearby() {
        return pushNearby;
    }

    public void setPushNearby(String pushNearby) {
        this.pushNearby = pushNearby;
    }

    public String getVideoTagId() {
        return videoTagId;
    }

    public void setVideoTagId(String videoTagId) {
        this.videoTagId = videoTagId;
    }

    public String getVideoTagName() {
        return videoTagName;
    }

    public void setVideoTagName(String videoTagName) {
        this.videoTagName = videoTagName;
    }

    /**
     * Prints every field by its Java name rather than its JSON key; a null field shows as null
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "ComicsInfoBean{" +
                "firstLiveCid='" + firstLiveCid + '\'' +
                ", firstLiveName='" + firstLiveName + '\'' +
                ", secondLiveCid='" + secondLiveCid + '\'' +
                ", secondLiveName='" + secondLiveName + '\'' +
                ", isVertical='" + isVertical + '\'' +
                ", pushNearby='" + pushNearby + '\'' +
                ", videoTagId='" + videoTagId + '\'' +
                ", videoTagName='" + videoTagName + '\'' +
                '}';
    }
}
