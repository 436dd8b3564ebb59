/*
 * Holds one subscribed author as fastjson reads it, each field bound to its JSON key by
 * @JSONField, with the counts kept as the strings the server sends. UpSubManagerAdapter reads
 * these fields for its rows and flips isCheck for selection.
 */
package com.evmeto.module.follow.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A subscribed video author (up): the author's id and name, the account uid, avatar and counts.
 * isCheck is the row's selection in edit mode.
 */
public class SubscribeAuthorBean implements Serializable {
    /**
     * The JSON key up_id fills authorUid; getSelectedAuthorIds joins these values.
     */
    @JSONField(name = "up_id")
    private String authorUid;
    @JSONField(name = "nickname")
    private String authorName;
    /**
     * A value separate from up_id; getSelectedUserIds joins these.
     */
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "avatar")
    private String avatar;
    /**
     * Counts are shown as given, with no parsing, so a non-numeric value cannot fail here.
     */
    @JSONField(name = "video_num")
    private String videoNum;
    @JSONField(name = "fans_num")
    private String fansNum;
    /**
     * Left out of JSON in both directions, so a parsed bean starts unchecked and the flag is not
     * written out by fastjson.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean isCheck;

    public String getAuthorUid() { return authorUid; }
    public void setAuthorUid(String authorUid) { this.authorUid = authorUid; }
    public String getAuthorName() { return authorName; }
    public void setAuthorName(String authorName) { this.authorName = authorName; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getVideoNum() { return videoNum; }
    public void setVideoNum(String videoNum) { this.videoNum = videoNum; }
    public String getFansNum() { return fansNum; }
    public void setFansNum(String fansNum) { this.fansNum = fansNum; }
    public boolean isCheck() { return isCheck; }
    public void setIsCheck(boolean check) { isCheck = check; }
}
