/*
 * Describes one entry of a topic's configs list: a title, an icon, a jump target, an orientation
 * flag with its cover and a room type. jumpType decides how the target is opened and is matched
 * against the five TOPIC_CONFIG_JUMP_* String constants, so comparisons must use equals rather
 * than ==. roomType starts as "0" and keeps that value when the JSON has no nrt key.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TopicConfigBean implements Serializable {
    @JSONField(name = "jump_type")
    private String jumpType;    // 栏目跳转类型
    @JSONField(name = "in_title")
    private String title;       // 标题
    @JSONField(name = "in_icon")
    private String icon;        // icon图标
    @JSONField(name = "jump")
    private String jump;        // 跳转链接
    /**
     * Kept as a String here, unlike the int isVertical in UserCenterRoomBean.
     */
    @JSONField(name = "is_vertical")
    private String vertical;        // 是否为竖屏
    @JSONField(name = "ver_pic")
    private String verPic;      // 竖屏封面图
    @JSONField(name = "nrt")
    private String roomType = "0";      // 房间类型

    /**
     * The codes are the Strings "1" to "5" because jumpType keeps the raw JSON text. Any other
     * value matches none of them.
     */
    public static final String TOPIC_CONFIG_JUMP_ZB = "1";        // 跳直播
    public static final String TOPIC_CONFIG_JUMP_VIDEO = "2";     // 跳视频
    public static final String TOPIC_CONFIG_JUMP_H5 = "3";        // 跳H5
    public static final String TOPIC_CONFIG_JUMP_FEATURED = "4";  // 跳精品
    public static final String TOPIC_CONFIG_JUMP_TOPIC = "5";     // 跳专题

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public String getVertical() {
        return vertical;
    }

    public void setVertical(String vertical) {
        this.vertical = vertical;
    }

    public String getVerPic() {
        return verPic;
    }

    public void setVerPic(String verPic) {
        this.verPic = verPic;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }
}
