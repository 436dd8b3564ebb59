package tv.douyu.business.loveheadline.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * A gift of the love-headline config: its id and the score (buff) it gives.
 */
public class LHGiftItemBean implements Serializable {

    @JSONField(name = "gid")
    private String gid;
    @JSONField(name = "sc")
    private String sc;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

}
