/*
 * Describes a first-level video category as bound by fastjson: its id, name, icon url and the list
 * of its second-level categories.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYStrUtils;

import java.io.Serializable;
import java.util.List;

public class VideoCate1Bean implements Serializable {

    /**
     * Marker id for a recommend entry; nothing in this class compares against it.
     */
    public static final String RECOMMEND_ID = "-1";

    @JSONField(name = "cid1")
    public String cateId;
    //游戏一级分类别ID
    @JSONField(name = "cate1_name")
    public String cateName;
    //1级分类名称
    @JSONField(name = "mobile_icon")
    private String mobileIcon;
    //图标url
    @JSONField(name = "child")
    private List<VideoCate2Bean> childCate2;

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    /**
     * The stored name goes through DYStrUtils.decode and then String.valueOf, so if decode returns
     * null the caller gets the text null rather than a null reference.
     */
    public String getCateName() {
        return String.valueOf(DYStrUtils.decode(cateName));
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getMobileIcon() {
        return mobileIcon;
    }

    public void setMobileIcon(String mobileIcon) {
        this.mobileIcon = mobileIcon;
    }

    public List<VideoCate2Bean> getChildCate2() {
        return childCate2;
    }

    public void setChildCate2(List<VideoCate2Bean> childCate2) {
        this.childCate2 = childCate2;
    }
}
