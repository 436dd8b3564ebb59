/*
 * Models a first-level tag from JSON: its id, icon, name and room count, plus the list of
 * GlorySecondTagBean entries beneath it, which together form a two-level tag tree. Every value is
 * a string, including the room count.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GloryFirstTagBean implements Serializable {

    @JSONField(name = "tag1_id")
    private String firstTagId;
    @JSONField(name = "tag1_icon")
    private String firstTagIcon;
    @JSONField(name = "tag1_name")
    private String firstTagName;
    /**
     * room_count stays a string, so callers parse it before doing any arithmetic.
     */
    @JSONField(name = "room_count")
    private String roomCount;

    /**
     * tag2_list stays null when the key is missing, rather than becoming an empty list.
     */
    @JSONField(name = "tag2_list")
    private List<GlorySecondTagBean> secondTagList;

    public String getFirstTagId() {
        return firstTagId;
    }

    public void setFirstTagId(String firstTagId) {
        this.firstTagId = firstTagId;
    }

    public String getFirstTagIcon() {
        return firstTagIcon;
    }

    public void setFirstTagIcon(String firstTagIcon) {
        this.firstTagIcon = firstTagIcon;
    }

    public String getFirstTagName() {
        return firstTagName;
    }

    public void setFirstTagName(String firstTagName) {
        this.firstTagName = firstTagName;
    }

    public List<GlorySecondTagBean> getSecondTagList() {
        return secondTagList;
    }

    public void setSecondTagList(List<GlorySecondTagBean> secondTagList) {
        this.secondTagList = secondTagList;
    }

    public String getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }

    @Override
    public String toString() {
        // Prints the nested entries through GlorySecondTagBean.toString.
        return "GloryFirstTagBean{" +
                "firstTagId='" + firstTagId + '\'' +
                ", firstTagIcon='" + firstTagIcon + '\'' +
                ", firstTagName='" + firstTagName + '\'' +
                ", roomCount='" + roomCount + '\'' +
                ", secondTagList=" + secondTagList +
                '}';
    }
}
