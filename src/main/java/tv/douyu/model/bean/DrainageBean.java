/*
 * Describes a jump from one category (cate_from) to another category or a room (cate_to, room_id),
 * with a picture, room covers and show limits such as times, interval and recommend. Every value,
 * counts and flags included, stays a string as received, so callers must parse and compare them.
 * toString prints only nine of the fourteen fields.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DrainageBean implements Serializable {
    /**
     * The annotation name values, not the Java field names, must match the response keys:
     * cate_from fills currentCateId, cate_to fills jumpCateId and so on.
     */
    @JSONField(name = "cate_from")
    private String currentCateId;
    @JSONField(name = "cate_to")
    private String jumpCateId;
    @JSONField(name = "pic")
    private String imgUrl;
    /**
     * Kept as text; a caller needing a count must parse it and handle null or non-numeric values
     * itself.
     */
    @JSONField(name = "times")
    private String showTimes;
    @JSONField(name = "interval")
    private String interval;
    @JSONField(name = "recommend")
    private String recommendDataLimit;
    /**
     * No constants for this flag exist here, unlike ContestInfoBean, so the value meaning vertical
     * is decided wherever it is compared.
     */
    @JSONField(name = "vertical")
    private String isVertical;
    @JSONField(name = "nearby")
    private String showNearby;
    @JSONField(name = "cate_to_name")
    private String jumpCateName;
    /**
     * Nothing in this class uses jumpType to choose between jumpCateId and roomId; that choice
     * happens outside the bean.
     */
    @JSONField(name = "jump_type")
    private String jumpType;
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "is_audio")
    private String isAudio;
    @JSONField(name = "room_cover")
    private String roomCover;
    @JSONField(name = "vertical_room_cover")
    private String verticalRoomCover;

    public String getCurrentCateId() {
        return currentCateId;
    }

    public void setCurrentCateId(String currentCateId) {
        this.currentCateId = currentCateId;
    }

    public String getJumpCateId() {
        return jumpCateId;
    }

    public void setJumpCateId(String jumpCateId) {
        this.jumpCateId = jumpCateId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(String showTimes) {
        this.showTimes = showTimes;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getRecommendDataLimit() {
        return recommendDataLimit;
    }

    public void setRecommendDataLimit(String recommendDataLimit) {
        this.recommendDataLimit = recommendDataLimit;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getShowNearby() {
        return showNearby;
    }

    public void setShowNearby(String showNearby) {
        this.showNearby = showNearby;
    }

    public String getJumpCateName() {
        return jumpCateName;
    }

    public void setJumpCateName(String jumpCateName) {
        this.jumpCateName = jumpCateName;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getIsAudio() {
        return isAudio;
    }

    public void setIsAudio(String isAudio) {
        this.isAudio = isAudio;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    public String getVerticalRoomCover() {
        return verticalRoomCover;
    }

    public void setVerticalRoomCover(String verticalRoomCover) {
        this.verticalRoomCover = verticalRoomCover;
    }

    @Override
    public String toString() {
        // Builds text such as DrainageBean{currentCateId='3', ...} with each value in single
        // quotes and a null printed as 'null'; jumpType, roomId, isAudio, roomCover and
        // verticalRoomCover are left out.
        return "DrainageBean{" +
                "currentCateId='" + currentCateId + '\'' +
                ", jumpCateId='" + jumpCateId + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", showTimes='" + showTimes + '\'' +
                ", interval='" + interval + '\'' +
                ", recommendDataLimit='" + recommendDataLimit + '\'' +
                ", isVertical='" + isVertical + '\'' +
                ", showNearby='" + showNearby + '\'' +
                ", jumpCateName='" + jumpCateName + '\'' +
                '}';
    }
}
