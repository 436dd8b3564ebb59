/*
 * Notification of type BRAFSN, filled by MessagePack.parseLotteryBoomNotify. It stores agc, rid
 * and type strings, and only agc can be read back.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LotteryBoomNotifyBean extends Response implements Serializable {

    public LotteryBoomNotifyBean() {
        mType = Type.BRAFSN;
    }

    public LotteryBoomNotifyBean(HashMap<String, String> data) {
        super(data);
        mType = Type.BRAFSN;
        MessagePack.parseLotteryBoomNotify(this, data);
    }
    private String agc;
    private String rid;
    private String type;

    /**
     * Returns the raw string, or null if it was never set.
     */
    public String getAgc() {
        return agc;
    }

    public void setAgc(String agc) {
        this.agc = agc;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
