/*
 * Turns one LiveFeedbackBean into display-ready strings. The constructor copies text fields as
 * they are, clamps negative counts to zero, and runs the hot value and the share count through
 * DYNumberUtils formatting. Each value is computed once at construction, so later changes to the
 * source bean are not seen, and the setters only overwrite this copy.
 */
package com.dy.live.bean;

import com.evmeto.lib.utils.DYNumberUtils;

import java.io.Serializable;

public class FormatFeedbackBean implements Serializable {

    /**
     * The empty-string defaults are replaced in the constructor by whatever the source returns,
     * which may be null for the copied text fields.
     */
    String liveTimeLength = "";
    String maxHotValue = "";
    String newFollower = "";
    String roomSharedTimes = "";
    String newFish = "";
    String newShark = "";
    String liveTxt = "";
    String followTxt = "";
    String giftTxt = "";
    int giftNum = 0;

    /**
     * Requires a non-null source, since every line dereferences it.
     */
    public FormatFeedbackBean(LiveFeedbackBean liveFeedbackBean) {
        this.liveTimeLength = liveFeedbackBean.getLivelong();
        // The hot value arrives as text and goes through formatNumberText, while shares go through
        // the numeric formatNumber.
        this.maxHotValue = DYNumberUtils.formatNumberText(liveFeedbackBean.getMaxHotValue());
        // Negative follows show as zero: a newFollow of -3 gives "0", and 12 gives "12".
        this.newFollower = String.valueOf(liveFeedbackBean.getNewFollow() < 0 ? 0 : liveFeedbackBean.getNewFollow());
        // Shares are clamped like follows and then widened to long for formatNumber, so -5 is
        // formatted as 0.
        this.roomSharedTimes = DYNumberUtils.formatNumber((long) (liveFeedbackBean.getShares() < 0 ? 0 : liveFeedbackBean.getShares()));
        this.newFish = liveFeedbackBean.getNewFish();
        this.newShark = liveFeedbackBean.getNewShark();

        this.followTxt = liveFeedbackBean.getFollowTxt();
        this.giftTxt = liveFeedbackBean.getGiftTxt();
        this.liveTxt = liveFeedbackBean.getLiveTxt();
        // Applies the same clamp to the int gift count, which stays numeric rather than being
        // turned into text.
        this.giftNum = liveFeedbackBean.getGiftNum() >=0 ? liveFeedbackBean.getGiftNum() : 0;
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

    public String getLiveTimeLength() {
        return liveTimeLength;
    }

    public void setLiveTimeLength(String liveTimeLength) {
        this.liveTimeLength = liveTimeLength;
    }

    public String getMaxHotValue() {
        return maxHotValue;
    }

    public void setMaxHotValue(String maxHotValue) {
        this.maxHotValue = maxHotValue;
    }

    public String getNewFollower() {
        return newFollower;
    }

    public void setNewFollower(String newFollower) {
        this.newFollower = newFollower;
    }

    public String getRoomSharedTimes() {
        return roomSharedTimes;
    }

    public void setRoomSharedTimes(String roomSharedTimes) {
        this.roomSharedTimes = roomSharedTimes;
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

    /**
     * Lists the fields in reverse of their declaration order.
     */
    @Override
    public String toString() {
        return "FormatFeedbackBean{" +
                "giftNum=" + giftNum +
                ", giftTxt='" + giftTxt + '\'' +
                ", followTxt='" + followTxt + '\'' +
                ", liveTxt='" + liveTxt + '\'' +
                ", newShark='" + newShark + '\'' +
                ", newFish='" + newFish + '\'' +
                ", roomSharedTimes='" + roomSharedTimes + '\'' +
                ", newFollower='" + newFollower + '\'' +
                ", maxHotValue='" + maxHotValue + '\'' +
                ", liveTimeLength='" + liveTimeLength + '\'' +
                '}';
    }
}
