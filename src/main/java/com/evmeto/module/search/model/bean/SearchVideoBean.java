/*
 * Carries one search-result video from fastjson to the views through getters and setters, with the
 * JSONField names mapping the JSON's snake_case keys onto the camel-case fields.
 */
package com.evmeto.module.search.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A video in search results.
 */
public class SearchVideoBean implements Serializable {
    @JSONField(name = "hash_id")
    private String hashId;
    private String title;
    @JSONField(name = "nickname")
    private String nickName;
    @JSONField(name = "video_pic")
    private String videoPic;
    /**
     * The duration is kept as the String it arrives as; nothing here parses it into a number.
     */
    @JSONField(name = "video_duration")
    private String videoDuration;
    /**
     * The vertical flag is also kept as text, not turned into a boolean, so any test of it
     * compares strings.
     */
    @JSONField(name = "is_vertical")
    private String isVideoVertical;
    /**
     * With no JSONField name, fastjson matches this field by its own name, cid2.
     */
    private String cid2;

    public String getHashId() { return hashId; }
    public void setHashId(String hashId) { this.hashId = hashId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getVideoPic() { return videoPic; }
    public void setVideoPic(String videoPic) { this.videoPic = videoPic; }
    public String getVideoDuration() { return videoDuration; }
    public void setVideoDuration(String videoDuration) { this.videoDuration = videoDuration; }
    public String getIsVideoVertical() { return isVideoVertical; }
    public void setIsVideoVertical(String isVideoVertical) { this.isVideoVertical = isVideoVertical; }
    public String getCid2() { return cid2; }
    public void setCid2(String cid2) { this.cid2 = cid2; }
}
