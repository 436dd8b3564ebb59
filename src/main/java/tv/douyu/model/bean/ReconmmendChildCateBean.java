/*
 * Holds one second-level category parsed from JSON: ids, names, icon URLs and flags kept as
 * strings. Only roomType has an initial value, so it reads "0" when the JSON lacks "nrt"; every
 * other field is null when its key is missing.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ReconmmendChildCateBean implements Serializable {
    /**
     * cate2Id and cate2Name come from the "cate2_id" and "cate2_name" keys; both are strings, so a
     * numeric JSON value keeps no number type here.
     */
    @JSONField(name = "cate2_id")
    private String cate2Id;
    @JSONField(name = "cate2_name")
    private String cate2Name;
    @JSONField(name = "cate2_short_name")
    private String cate2ShortName;
    @JSONField(name = "push_nearby")
    private String pushNearby;//分类是否推荐附近
    /**
     * Kept as a string, so callers compare it against text values rather than reading a boolean.
     */
    @JSONField(name = "is_vertical")
    private String isVertical;// 1竖版  0横板
    @JSONField(name = "icon_url")
    private String iconUrl;// 手游icon，旧版ydy，手机端
    @JSONField(name = "small_icon_url")
    private String smallIconUrl;//手游icon，小iconys2
    /**
     * The initial "0" is overwritten only when the JSON has an "nrt" key; an explicit null in the
     * JSON can still replace it.
     */
    @JSONField(name = "nrt")
    private String roomType = "0";//分类房间性质，0普通房间  10手游  1秀场
    /**
     * The field name differs from the JSON key "square_icon_url", so renames must keep the
     * annotation.
     */
    @JSONField(name = "square_icon_url")
    private String cateIconNew;// 新icon，分类广场，ydph

    public String getCate2Id() {
        return cate2Id;
    }

    public void setCate2Id(String cate2Id) {
        this.cate2Id = cate2Id;
    }

    public String getCate2Name() {
        return cate2Name;
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
    }

    public String getCate2ShortName() {
        return cate2ShortName;
    }

    public void setCate2ShortName(String cate2ShortName) {
        this.cate2ShortName = cate2ShortName;
    }

    public String getPushNearby() {
        return pushNearby;
    }

    public void setPushNearby(String pushNearby) {
        this.pushNearby = pushNearby;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getCateIconNew() {
        return cateIconNew;
    }

    public void setCateIconNew(String cateIconNew) {
        this.cateIconNew = cateIconNew;
    }

    /**
     * Prints every field except cateIconNew.
     */
    @Override
    public String toString() {
        return "ReconmmendChildCateBean{" +
                "cate2Id='" + cate2Id + '\'' +
                ", cate2Name='" + cate2Name + '\'' +
                ", cate2ShortName='" + cate2ShortName + '\'' +
                ", pushNearby='" + pushNearby + '\'' +
                ", isVertical='" + isVertical + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", smallIconUrl='" + smallIconUrl + '\'' +
                ", roomType='" + roomType + '\'' +
                '}';
    }
}
