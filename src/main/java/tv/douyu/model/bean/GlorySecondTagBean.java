/*
 * Models a second-level tag parsed from tag2_list; the three-argument constructor can also build
 * one by hand. ALL_ID and ALL_TAG give a fixed id and label pair that can be passed to that
 * constructor. firstTagId and pos have no @JSONField name, unlike the parsed fields.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GlorySecondTagBean implements Serializable {
    /**
     * Both constants are final Strings, so the id "-1" is a string, just like a parsed
     * secondTagId.
     */
    public static final String ALL_ID = "-1";
    public static final String ALL_TAG = "全部";

    @JSONField(name = "tag2_id")
    private String secondTagId;
    @JSONField(name = "tag2_name")
    private String secondTagName;
    @JSONField(name = "tag2_icon")
    private String secondTagIcon;
    @JSONField(name = "room_count")
    private String roomCount;
    @JSONField(name = "beta_time")
    private String betaTime;

    private String firstTagId;

    public GlorySecondTagBean() {
    }

    /**
     * Sets only the id, name and icon. roomCount, betaTime and firstTagId stay null, and pos stays
     * 0.
     */
    public GlorySecondTagBean(String secondTagId, String secondTagName, String secondTagIcon) {
        this.secondTagId = secondTagId;
        this.secondTagName = secondTagName;
        this.secondTagIcon = secondTagIcon;
    }

    /**
     * pos is a primitive int starting at 0, and toString leaves it out.
     */
    private int pos;

    public String getSecondTagId() {
        return secondTagId;
    }

    public void setSecondTagId(String secondTagId) {
        this.secondTagId = secondTagId;
    }

    public String getSecondTagName() {
        return secondTagName;
    }

    public void setSecondTagName(String secondTagName) {
        this.secondTagName = secondTagName;
    }

    public String getSecondTagIcon() {
        return secondTagIcon;
    }

    public void setSecondTagIcon(String secondTagIcon) {
        this.secondTagIcon = secondTagIcon;
    }

    public String getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }

    public String getBetaTime() {
        return betaTime;
    }

    public void setBetaTime(String betaTime) {
        this.betaTime = betaTime;
    }

    public String getFirstTagId() {
        return firstTagId;
    }

    public void setFirstTagId(String firstTagId) {
        this.firstTagId = firstTagId;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public String toString() {
        return "GlorySecondTagBean{" +
                "secondTagId='" + secondTagId + '\'' +
                ", secondTagName='" + secondTagName + '\'' +
                ", secondTagIcon='" + secondTagIcon + '\'' +
                ", roomCount='" + roomCount + '\'' +
                ", betaTime='" + betaTime + '\'' +
                ", firstTagId='" + firstTagId + '\'' +
                '}';
    }
}
