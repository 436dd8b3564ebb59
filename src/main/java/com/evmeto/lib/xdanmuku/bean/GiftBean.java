/*
 * Represents a RESOG message with three string fields, lev, ia and time, each with a getter and a
 * setter. The map constructor lets Response take the map first, then sets the type and calls
 * MessagePack.fillGift.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class GiftBean extends Response implements Serializable {

    public GiftBean() {
        mType = Type.RESOG;
    }

    public GiftBean(HashMap<String, String> data) {
        super(data);
        mType = Type.RESOG;
        MessagePack.fillGift(this, data);
    }
    private String lev;
    private String ia;
    private String time;

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getIa() {
        return ia;
    }

    public void setIa(String ia) {
        this.ia = ia;
    }

    /**
     * time is a String here, unlike the long time field of GiftBroadcastBean, so callers needing a
     * number must parse it.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
