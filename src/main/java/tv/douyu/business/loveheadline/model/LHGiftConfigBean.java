/*
 * Holds the love-headline gift config, which fastjson fills from the keys "eid" and "gifts"; the
 * bean only stores what it is given, so either field stays null when its key is absent.
 */
package tv.douyu.business.loveheadline.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/**
 * The love-headline gift config: the effect id and the gifts that count.
 */
public class LHGiftConfigBean implements Serializable {

    @JSONField(name = "eid")
    private String eid;
    @JSONField(name = "gifts")
    private List<LHGiftItemBean> gifts;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public List<LHGiftItemBean> getGifts() {
        return gifts;
    }

    public void setGifts(List<LHGiftItemBean> gifts) {
        this.gifts = gifts;
    }

}
