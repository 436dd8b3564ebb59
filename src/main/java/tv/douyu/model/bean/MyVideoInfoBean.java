/*
 * Holds the statistics of one video author as read from JSON by fastjson, with each field bound to
 * a snake-case key through @JSONField and every count kept as a string. Three getters, for the
 * played, subscribed and shared counts, turn a null or empty value into "0" and store it back, so
 * after the first read the field itself holds "0". The other getters return fields as parsed,
 * which may be null when a key is missing.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MyVideoInfoBean implements Serializable {
    @JSONField(name = "author_id")
    private String authorId;

    @JSONField(name = "un_publish_num")
    private String unPublishNum;//非正式发布数量

    @JSONField(name = "author_avatar")
    private String authorAvatar;

    @JSONField(name = "owner_auth_type")
    private String authType;//认证类型

    @JSONField(name = "owner_auth_contents")
    private String authContents;//认证内容

    @JSONField(name = "sex")
    private String sex;//性别：1男，2女

    @JSONField(name = "uid")
    private String uid;

    @JSONField(name = "no_replay_num")
    private String noReplayNum;//未审核通过数

    @JSONField(name = "replay_num")
    private String replayNum;//审核通过数

    @JSONField(name = "coll_num")
    private String collNum;//被收藏数

    @JSONField(name = "up_num")
    private String upNum;//被点赞的个数

    @JSONField(name = "view_num")
    private String playedNum;//被播放数

    @JSONField(name = "follow_num")
    private String subscribedNum;//被订阅数

    @JSONField(name = "share_num")
    private String sharedNum;//分享数

    @JSONField(name = "submit_num")
    private String submitNum;//已提交数

    /**
     * contribute_num and last_update_time are kept as raw strings, with no conversion or default.
     */
    @JSONField(name = "contribute_num")
    private String contributedNum;

    @JSONField(name = "last_update_time")
    private String lastUpdateTime;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getUnPublishNum() {
        return unPublishNum;
    }

    public void setUnPublishNum(String unPublishNum) {
        this.unPublishNum = unPublishNum;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNoReplayNum() {
        return noReplayNum;
    }

    public void setNoReplayNum(String noReplayNum) {
        this.noReplayNum = noReplayNum;
    }

    public String getReplayNum() {
        return replayNum;
    }

    public void setReplayNum(String replayNum) {
        this.replayNum = replayNum;
    }

    public String getCollNum() {
        return collNum;
    }

    public void setCollNum(String collNum) {
        this.collNum = collNum;
    }

    public String getUpNum() {
        return upNum;
    }

    public void setUpNum(String upNum) {
        this.upNum = upNum;
    }

    public String getPlayedNum() {
        // The getter also changes state: a null or "" playedNum becomes "0" both in the field and
        // in the result, so later serialization sees "0".
        if (TextUtils.isEmpty(playedNum)) playedNum = "0";
        return playedNum;
    }

    public void setPlayedNum(String playedNum) {
        this.playedNum = playedNum;
    }

    public String getSubscribedNum() {
        // Same defaulting as getPlayedNum: an empty or null value is replaced by "0" and stored.
        if (TextUtils.isEmpty(subscribedNum)) subscribedNum = "0";
        return subscribedNum;
    }

    public void setSubscribedNum(String subscribedNum) {
        this.subscribedNum = subscribedNum;
    }

    public String getSharedNum() {
        // Same defaulting as getPlayedNum, applied to the share count.
        if (TextUtils.isEmpty(sharedNum)) sharedNum = "0";
        return sharedNum;
    }

    public void setSharedNum(String sharedNum) {
        this.sharedNum = sharedNum;
    }

    /**
     * Unlike the three defaulted counts, submitNum has no default and may be returned as null.
     */
    public String getSubmitNum() {
        return submitNum;
    }

    public void setSubmitNum(String submitNum) {
        this.submitNum = submitNum;
    }

    public String getContributedNum() {
        return contributedNum;
    }

    public void setContributedNum(String contributedNum) {
        this.contributedNum = contributedNum;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getAuthContents() {
        return authContents;
    }

    public void setAuthContents(String authContents) {
        this.authContents = authContents;
    }
}
