/*
 * Type.SYNPTS message carrying cnt and tid strings with full accessors. The map constructor passes
 * data to Response, sets the tag after super returns, then calls MessagePack.parsePromotionAnchor
 * with this object and the map; the empty constructor sets only the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class PromotionAnchorBean extends Response implements Serializable {

    public PromotionAnchorBean() {
        mType = Type.SYNPTS;
    }

    public PromotionAnchorBean(HashMap<String, String> data) {
        super(data);
        mType = Type.SYNPTS;
        MessagePack.parsePromotionAnchor(this, data);
    }
    private String cnt;
    private String tid;

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
