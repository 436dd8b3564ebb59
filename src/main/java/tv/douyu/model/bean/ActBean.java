/*
 * Describes one activity entry parsed by fastjson: a name, a link, a picture and a type code that,
 * per the TYPE_ constants, points at a web page, a live room or a video. Besides the JSON fields
 * it carries the idDoted flag, which has no JSONField key and starts false, so a freshly built
 * instance counts as not yet marked.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ActBean implements Serializable {

    /**
     * Codes for the type field, kept as strings because type is parsed as a string, so compare
     * them with string equality.
     */
    public static final String TYPE_H5 = "1";//H5
    public static final String TYPE_LIVE = "2";//直播间
    public static final String TYPE_VIDEO = "3";//视频

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "act_name")
    private String actName;
    @JSONField(name = "act_link")
    private String actLink;
    //针对Android启动全屏图，传高和宽
    @JSONField(name = "act_pic")
    private String actPic;

    @JSONField(name = "type")
    private String type;

    /**
     * Read from the camel-case key "isVertical" exactly, unlike the snake-case keys around it; the
     * value stays a raw string with no boolean helper in this class.
     */
    @JSONField(name = "isVertical")
    private String isVertical;

    @JSONField(name = "vertical_src")
    private String verticalSrc;

    /**
     * Defaults to "0", so a payload without the nrt key leaves a non-null room type here rather
     * than null.
     */
    @JSONField(name = "nrt")
    private String roomType = "0";

    /**
     * 是否已经点过的标志位
     */
    private boolean idDoted;

    public boolean isIdDoted() {
        return idDoted;
    }

    public void setIdDoted(boolean idDoted) {
        this.idDoted = idDoted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActLink() {
        return actLink;
    }

    public void setActLink(String actLink) {
        this.actLink = actLink;
    }

    public String getActPic() {
        return actPic;
    }

    public void setActPic(String actPic) {
        this.actPic = actPic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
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
