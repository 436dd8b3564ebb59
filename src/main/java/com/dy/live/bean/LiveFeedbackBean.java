/*
 * Receives the live feedback figures parsed by fastjson, each field bound to a JSON key through
 * @JSONField. The field initializers act as defaults when a key is absent. FormatFeedbackBean
 * reads this bean and reformats several of its values for display.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LiveFeedbackBean implements Serializable {

    /**
     * The duration is text and is copied unchanged into FormatFeedbackBean.liveTimeLength.
     */
    @JSONField(name = "livelong")
    String livelong = "";//直播时长

    /**
     * Parsed and printed by toString, but FormatFeedbackBean does not read it.
     */
    @JSONField(name = "viewers")
    int viewers = 0;

    @JSONField(name = "newfollow")
    int newFollow = 0;//新增关注

    @JSONField(name = "shares")
    int shares = 0;

    /**
     * The fish and shark counts arrive as text and are copied without clamping or formatting.
     */
    @JSONField(name = "newfish")
    String newFish = "";//新增鱼翅

    @JSONField(name = "newshark")
    String newShark = "";//新增鲨鱼牙

    @JSONField(name = "livetxt")
    String liveTxt = "";

    /**
     * Bound to the key sharetxt, although the field and its accessors say follow;
     * FormatFeedbackBean copies it into its followTxt.
     */
    @JSONField(name = "sharetxt")
    String followTxt = "";

    /**
     * Bound to the key sharktxt; FormatFeedbackBean exposes it as giftTxt.
     */
    @JSONField(name = "sharktxt")
    String giftTxt = "";

    @JSONField(name = "giftnum")
    int giftNum = 0;

    /**
     * Defaults to -1, so a response without CreateReplay stays distinguishable from an explicit 0.
     */
    @JSONField(name = "CreateReplay")
    int showCreateReplay = -1;

    @JSONField(name = "CreateReplayMsg")
    String showReplayMsg = "";

    /**
     * Has no initializer, so unlike the other String fields it is null when mhn is missing.
     */
    @JSONField(name = "mhn")
    String maxHotValue;//最热人气

    /**
     * Has no initializer, so it is 0 when UploadVideo is missing.
     */
    @JSONField(name = "UploadVideo")
    int showUploadVideo;

    /**
     * Kept as a String with an empty default; FormatFeedbackBean does not carry it over.
     */
    @JSONField(name = "myMomentOpen")
    String myMomentOpen = "";

    public String getMaxHotValue() {
        return maxHotValue;
    }

    public void setMaxHotValue(String maxHotValue) {
        this.maxHotValue = maxHotValue;
    }

    public String getShowReplayMsg() {
        return showReplayMsg;
    }

    public void setShowReplayMsg(String showReplayMsg) {
        this.showReplayMsg = showReplayMsg;
    }

    public int getShowCreateReplay() {
        return showCreateReplay;
    }

    public void setShowCreateReplay(int showCreateReplay) {
        this.showCreateReplay = showCreateReplay;
    }

    public int getShowUploadVideo() {
        return showUploadVideo;
    }

    public void setShowUploadVideo(int showUploadVideo) {
        this.showUploadVideo = showUploadVideo;
    }


    public String getLivelong() {
        return livelong;
    }

    public void setLivelong(String livelong) {
        this.livelong = livelong;
    }

    public int getViewers() {
        return viewers;
    }

    public void setViewers(int viewers) {
        this.viewers = viewers;
    }

    public int getNewFollow() {
        return newFollow;
    }

    public void setNewFollow(int newFollow) {
        this.newFollow = newFollow;
    }

    public int getShares() {
        return shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public String getNewFish() {
        return newFish;
    }

    public void setNewFish(String newFish) {
        this.newFish = newFish;
    }

    public String getNewShark() {
        return newShark;
    }

    public void setNewShark(String newShark) {
        this.newShark = newShark;
    }

    public String getLiveTxt() {
        return liveTxt;
    }

    public void setLiveTxt(String liveTxt) {
        this.liveTxt = liveTxt;
    }

    public String getFollowTxt() {
        return followTxt;
    }

    public void setFollowTxt(String followTxt) {
        this.followTxt = followTxt;
    }

    public String getGiftTxt() {
        return giftTxt;
    }

    public void setGiftTxt(String giftTxt) {
        this.giftTxt = giftTxt;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public String getMyMomentOpen() {
        return myMomentOpen;
    }

    public void setMyMomentOpen(String myMomentOpen) {
        this.myMomentOpen = myMomentOpen;
    }

    /**
     * Prints every field except maxHotValue.
     */
    @Override
    public String toString() {
        return "LiveFeedbackBean{" +
                "livelong='" + livelong + '\'' +
                ", viewers=" + viewers +
                ", newFollow=" + newFollow +
                ", shares=" + shares +
                ", newFish='" + newFish + '\'' +
                ", newShark='" + newShark + '\'' +
                ", liveTxt='" + liveTxt + '\'' +
                ", followTxt='" + followTxt + '\'' +
                ", giftTxt='" + giftTxt + '\'' +
                ", giftNum=" + giftNum +
                ", showCreateReplay=" + showCreateReplay +
                ", showReplayMsg='" + showReplayMsg + '\'' +
                ", showUploadVideo=" + showUploadVideo +
                ", myMomentOpen='" + myMomentOpen + '\'' +
                '}';
    }
}
