/*
 * Carries the room block nested in a user's profile: its id, orientation, vertical cover and room
 * type. isVertical is an int, so a missing is_vertical key leaves it 0, which its comment reads as
 * landscape. roomType keeps "0" unless nrt is present.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserCenterRoomBean implements Serializable {
    @JSONField(name = "room_id")
    private String roomId;              // 房间号
    @JSONField(name = "is_vertical")
    private int isVertical;             // 0是横屏，1是竖屏
    @JSONField(name = "vertical_src")
    private String verticalSrc;         // 竖屏封面
    @JSONField(name = "nrt")
    private String roomType = "0";      // 房间类型

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Returns the int as parsed; callers compare it with 1 for vertical.
     */
    public int getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(int isVertical) {
        this.isVertical = isVertical;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = verticalSrc;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }
}
