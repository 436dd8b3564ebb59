/*
 * Plain fastjson bean for the May-love schedule: each field is filled from the JSON key in its
 * annotation, and the getters and setters only store and return values, so a missing key leaves
 * its field null. The phase times stay strings, so any reader has to parse them to numbers before
 * comparing. The list fields are typed ArrayList, not List, and each getter returns the stored
 * list itself, so a caller that edits it changes this config.
 */
package tv.douyu.business.maylove.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.ArrayList;
import tv.douyu.business.maylove.model.bean.MayLovePropBean;

/**
 * The May-love activity config from the PHP config: its phases (warm-up, start, end and review end,
 * in seconds), the rooms left out, and the gifts and props that count.
 */
public class PHPMayLoveDatas implements Serializable {

    @JSONField(name = "warm_time")
    private String warm_time;
    @JSONField(name = "begin_time")
    private String begin_time;
    @JSONField(name = "end_time")
    private String end_time;
    @JSONField(name = "review_end_time")
    private String review_end_time;
    @JSONField(name = "blacklist")
    private ArrayList<String> blacklist;
    /**
     * Gifts arrive as plain id strings, while props arrive as beans; see prop_list.
     */
    @JSONField(name = "gift_list")
    private ArrayList<String> gift_list;
    /**
     * Each entry is a MayLovePropBean that holds only an id.
     */
    @JSONField(name = "prop_list")
    private ArrayList<MayLovePropBean> prop_list;

    public String getWarm_time() {
        return warm_time;
    }

    public void setWarm_time(String warm_time) {
        this.warm_time = warm_time;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getReview_end_time() {
        return review_end_time;
    }

    public void setReview_end_time(String review_end_time) {
        this.review_end_time = review_end_time;
    }

    public ArrayList<String> getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(ArrayList<String> blacklist) {
        this.blacklist = blacklist;
    }

    public ArrayList<String> getGift_list() {
        return gift_list;
    }

    public void setGift_list(ArrayList<String> gift_list) {
        this.gift_list = gift_list;
    }

    public ArrayList<MayLovePropBean> getProp_list() {
        return prop_list;
    }

    public void setProp_list(ArrayList<MayLovePropBean> prop_list) {
        this.prop_list = prop_list;
    }

}
