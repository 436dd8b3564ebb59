/*
 * Holds one Type.RAFUSIF message as six string fields. The map constructor hands the raw map to
 * Response, fixes mType, then passes this object and the same map to
 * MessagePack.parseLotteryRaffUserInfo.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LotteryRaffUserInfoBean extends Response implements Serializable {

    public LotteryRaffUserInfoBean() {
        mType = Type.RAFUSIF;
    }

    public LotteryRaffUserInfoBean(HashMap<String, String> data) {
        // mType is assigned after super(data), so RAFUSIF replaces any value the Response
        // constructor set, and it is already in place when the MessagePack call receives this
        // object.
        super(data);
        mType = Type.RAFUSIF;
        MessagePack.parseLotteryRaffUserInfo(this, data);
    }
    private String uid;
    private String type;
    private String rafid;
    private String dgc;
    private String rid;
    private String gfid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRafid(String rafid) {
        this.rafid = rafid;
    }

    public String getDgc() {
        return dgc;
    }

    public void setDgc(String dgc) {
        this.dgc = dgc;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }
}
