package tv.douyu.business.lolactive.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One room's entry in the LoL activity: whether its label shows ("1"), which star list it is on
 * (type "1" jou star, "2" new star) and its rank (idx).
 */
public class LolItemBean implements Serializable {

    @JSONField(name = "show")
    private String show;

    @JSONField(name = "type")
    private String type;

    @JSONField(name = "idx")
    private String idx;

    public boolean needShow() {
        return "1".equals(show);
    }

    public boolean isJouStar() {
        return "1".equals(type);
    }

    public boolean isNewStar() {
        return "2".equals(type);
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    @Override
    public String toString() {
        return "LolItemBean{show=" + show + ", type=" + type + ", idx=" + idx + "}";
    }
}
