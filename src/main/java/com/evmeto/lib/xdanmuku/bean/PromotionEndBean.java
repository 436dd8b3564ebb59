/*
 * Type.NPEND message with uinc, cost, tid and code strings. The map constructor passes data to
 * Response, sets the tag, then gives this object and the map to MessagePack.parsePromotionEnd; the
 * empty constructor leaves all four fields null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class PromotionEndBean extends Response implements Serializable {

    public PromotionEndBean() {
        mType = Type.NPEND;
    }

    public PromotionEndBean(HashMap<String, String> data) {
        super(data);
        mType = Type.NPEND;
        MessagePack.parsePromotionEnd(this, data);
    }
    private String uinc;
    private String cost;
    private String tid;
    private String code;

    public String getUinc() {
        return uinc;
    }

    public void setUinc(String uinc) {
        this.uinc = uinc;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    /**
     * tid can be set but has no getter in this class.
     */
    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
