/*
 * Holds one game category entry parsed from JSON by fastjson. Most string fields start as empty
 * strings, and their setters route values through DYStrUtils.nullToEmpty. Identity works on two
 * levels: equals and hashCode look only at tag_id, while isSame compares six descriptive fields,
 * so a caller can tell a changed entry apart from a different tag. startActivityForGameBean reads
 * push_vertical_screen to choose which screen to open, and both branches convert the bean with
 * DataConvert.toGame. The isTotal, typeId and special-category state have no @JSONField name and
 * are set through their setters.
 */
package tv.douyu.model.bean;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYStrUtils;

import java.io.Serializable;

import tv.douyu.nf.activity.LiveSecondaryActivity;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.nf.utils.LaunchUtils;

public class GameBean implements Serializable {

    /**
     * These string fields start as empty strings rather than null, because isSame and equals call
     * equals on them directly.
     */
    @JSONField(name = "cate_id")
    private String cate_id = "";
    @JSONField(name = "tag_id")
    private String tag_id = "";
    @JSONField(name = "short_name")
    private String shortName = "";
    @JSONField(name = "tag_name")
    private String tagName = "";
    @JSONField(name = "pic_url")
    private String url = "";
    @JSONField(name = "game_src")
    private String src = "";
    @JSONField(name = "icon_url")
    private String icon = "";
    @JSONField(name = "online_room")
    private String online = "";
    /**
     * count is a primitive, so it reads 0 when the JSON omits the key.
     */
    @JSONField(name = "count")
    private int count;

    public String getPush_nearby() {
        return push_nearby;
    }

    public void setPush_nearby(String push_nearby) {
        this.push_nearby = push_nearby;
    }

    /**
     * push_nearby has no empty default, so it stays null unless set. It is passed unchanged to
     * LaunchUtils.openMZSecondLevel.
     */
    @JSONField(name = "push_nearby")
    private String push_nearby;

    public String getPush_vertical_screen() {
        return push_vertical_screen;
    }

    public void setPush_vertical_screen(String push_vertical_screen) {
        this.push_vertical_screen = push_vertical_screen;
    }

    private String push_vertical_screen;
    private boolean isTotal;
    /**
     * TypeID has three constants, and a new bean starts at TAG_ID.
     */
    public static enum TypeID {SHORT_NAME, CATE_ID, TAG_ID}

    private TypeID typeId = TypeID.TAG_ID;

    public GameBean() {
    }

    public boolean isTotal() {
        return isTotal;
    }

    public void setTotal(boolean total) {
        isTotal = total;
    }

    public String getShowHot() {
        return showHot;
    }

    public void setShowHot(String showHot) {
        this.showHot = showHot;
    }

    /**
     * showHot is read from has_corner_icon. Its setter stores the value as given, and toString
     * leaves it out.
     */
    @JSONField(name = "has_corner_icon")
    private String showHot;

    public TypeID getTypeId() {
        return typeId;
    }

    public void setTypeId(TypeID typeId) {
        this.typeId = typeId;
    }

    public String getCate_id() {
        return cate_id;
    }

    /**
     * The setters for cate_id, tag_id, url, src, icon, shortName, tagName and online pass through
     * DYStrUtils.nullToEmpty. setPush_nearby, setShowHot and setPush_vertical_screen store their
     * value as given.
     */
    public void setCate_id(String cate_id) {
        this.cate_id = DYStrUtils.nullToEmpty(cate_id);
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = DYStrUtils.nullToEmpty(tag_id);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = DYStrUtils.nullToEmpty(url);
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = DYStrUtils.nullToEmpty(src);
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = DYStrUtils.nullToEmpty(icon);
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = DYStrUtils.nullToEmpty(shortName);
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = DYStrUtils.nullToEmpty(tagName);
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = DYStrUtils.nullToEmpty(online);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * isSpecialCate and specialCateInfo have no JSON names and are left out of toString, isSame
     * and equals.
     */
    private boolean isSpecialCate;
    private SpecialCateInfo specialCateInfo;

    public boolean isSpecialCate() {
        return isSpecialCate;
    }

    public void setSpecialCate(boolean specialCate) {
        isSpecialCate = specialCate;
    }

    public SpecialCateInfo getSpecialCateInfo() {
        return specialCateInfo;
    }

    public void setSpecialCateInfo(SpecialCateInfo specialCateInfo) {
        this.specialCateInfo = specialCateInfo;
    }

    /**
     * Returns false for null. Otherwise it returns true only when tag_id, cate_id, shortName,
     * tagName, src and icon all match; url, online, count and the flags are ignored. Example: two
     * beans with tag_id "5" but icons "a" and "b" are equal under equals, yet isSame returns
     * false.
     */
    public boolean isSame(GameBean gameBean) {
        return gameBean != null
                && tag_id.equals(gameBean.tag_id)
                && cate_id.equals(gameBean.cate_id)
                && shortName.equals(gameBean.shortName)
                && tagName.equals(gameBean.tagName)
                && src.equals(gameBean.src)
                && icon.equals(gameBean.icon)
                ;
    }

    public void startActivityForGameBean(Activity activity) {
        Bundle data = new Bundle();
        data.putSerializable("gameBean", this);
        // Writing "1".equals keeps a null field from throwing. A value of null, "0" or anything
        // else goes to LiveSecondaryActivity.launch.
        if ("1".equals(push_vertical_screen)) {
            // Passes the tag name, tag id and the raw push_nearby string, together with a literal
            // true and the converted game.
            LaunchUtils.openMZSecondLevel(activity, getTagName(), getTag_id(), getPush_nearby(), true, DataConvert.toGame(this));
        } else {
            LiveSecondaryActivity.launch(activity, DataConvert.toGame(this));
        }
    }

    /**
     * Hashes only tag_id, matching equals, so a hash set or map holds at most one bean per tag id
     * however the other fields differ.
     */
    @Override
    public int hashCode() {
        return tag_id.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            if (o == this) {
                return true;
            }

            if (o instanceof GameBean) {
                return ((GameBean) o).getTag_id().equals(getTag_id());
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Leaves out showHot, isSpecialCate and specialCateInfo.
        return "GameBean{" +
                "cate_id='" + cate_id + '\'' +
                ", tag_id='" + tag_id + '\'' +
                ", shortName='" + shortName + '\'' +
                ", tagName='" + tagName + '\'' +
                ", url='" + url + '\'' +
                ", src='" + src + '\'' +
                ", icon='" + icon + '\'' +
                ", online='" + online + '\'' +
                ", count=" + count +
                ", push_nearby=" + push_nearby +
                ", push_vertical_screen='" + push_vertical_screen + '\'' +
                ", isTotal=" + isTotal +
                ", typeId=" + typeId +
                '}';
    }
}
