/*
 * Holds one pair of category ids, read as strings from JSON keys cate1_id and cate2_id.
 * WerewolfGuideBean keeps a list of these, and the list is persisted inside its saved JSON.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class WerewolfCateBean implements Serializable {
    @JSONField(name = "cate1_id")
    private String topCate;

    @JSONField(name = "cate2_id")
    private String secondCate;

    public String getTopCate() {
        return topCate;
    }

    public void setTopCate(String topCate) {
        this.topCate = topCate;
    }

    public String getSecondCate() {
        return secondCate;
    }

    public void setSecondCate(String secondCate) {
        this.secondCate = secondCate;
    }
}
