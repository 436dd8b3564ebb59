/*
 * Type.BRAFASN message holding uid, type, rid and agc as strings. The map constructor passes the
 * map to Response, sets mType, then hands this object and the map to
 * MessagePack.parseLotteryUserBoomNotify.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LotteryUserBoomNotifyBean extends Response implements Serializable {

    public LotteryUserBoomNotifyBean() {
        mType = Type.BRAFASN;
    }

    public LotteryUserBoomNotifyBean(HashMap<String, String> data) {
        super(data);
        mType = Type.BRAFASN;
        MessagePack.parseLotteryUserBoomNotify(this, data);
    }
    private String uid;
    private String type;
    private String rid;
    private String agc;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getAgc() {
        // Returned exactly as stored, a string that may be null; nothing here parses it as a
        // number.
        return agc;
    }

    public void setAgc(String agc) {
        this.agc = agc;
    }
}
