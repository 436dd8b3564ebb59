/*
 * Represents one GSHB message carrying a single stc string; the map constructor hands the map to
 * Response, sets the type, then passes the bean to MessagePack.fillHeartBeatBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class HeartBeatBean extends Response implements Serializable {

    public HeartBeatBean() {
        mType = Type.GSHB;
    }

    public HeartBeatBean(HashMap<String, String> data) {
        super(data);
        mType = Type.GSHB;
        MessagePack.fillHeartBeatBean(this, data);
    }
    private String stc;

    public void setStc(String stc) {
        this.stc = stc;
    }
}
