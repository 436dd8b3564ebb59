/*
 * Carries one second-level game category from JSON: a numeric gcid, the cate2 name and two icon
 * URLs, each bound by its @JSONField name.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GameCateBean implements Serializable {

    /**
     * gcid is a primitive long, so a missing key leaves it at 0. The string fields have no default
     * and stay null.
     */
    @JSONField(name = "gcid")
    private long gcid;
    @JSONField(name = "cate2_name")
    private String cate2Name;
    @JSONField(name = "icon_url")
    private String iconUrl;
    @JSONField(name = "small_icon_url")
    private String smallIconUrl;

    public long getGcid() {
        return gcid;
    }

    public void setGcid(long gcid) {
        this.gcid = gcid;
    }

    public String getCate2Name() {
        return cate2Name;
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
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
}
